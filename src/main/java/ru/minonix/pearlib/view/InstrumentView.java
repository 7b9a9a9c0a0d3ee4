package ru.minonix.pearlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

import ru.minonix.pearlib.BitmapProvider;
import ru.minonix.pearlib.Drawables;
import ru.minonix.pearlib.Styleables;
import ru.minonix.pearlib.view.notes.NoteMap;

/**
 * A view for drawing fretboard instruments and their highlighted notes.
 * 
 */
public class InstrumentView extends View {

	/** The note map. */
	NoteMap noteMap;
	/** The bitmap. */
	Bitmap background;

	/** The note radius. */
	private float noteRadius;
	/** The text size. */
	private float textSize;

	/** The listener. */
	NoteClickListener listener;

	/** The worker. */
	private ScrollWorker worker;
	/** The timer. */
	private Timer timer;

	/** The paint. */
	private Paint paint = new Paint();
	/** The text paint. */
	private Paint textPaint;

	/** The note groups. */
	private NoteGroup[] noteGroups;

	/** The fling task. */
	private FlingTask flingTask = new FlingTask(this);
	/** The seek task. */
	private SeekTask seekTask = new SeekTask(this);

	/** The width . */
	int width;
	/** The scroll x. */
	int scrollX = 0;
	/** The last x. */
	private int lastX = 0;
	/** The drag delta. */
	private int dragDelta = 0;

	/** The pending press. */
	private LongPressTask pendingPress;

	/** The long press enabled. */
	private boolean longPressEnabled = false;

	private Handler handler = new ScrollHandler(this);

	private boolean leftHanded = false;

	/**
	 * Instantiates a new instrument view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attributes set
	 */
	public InstrumentView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// In the layout editor preferences are not read, so the preview is always right-handed.
		if (isInEditMode()) {
			leftHanded = false;
		} else {
			leftHanded = PreferenceManager.getDefaultSharedPreferences(context)
					.getBoolean("leftHanded", false);
		}

		// Styleable indices 0, 1 and 2 are note radius, text size and the anti-aliasing flag,
		// defaulting to 18, 20 and false.
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				Styleables.INSTRUMENT_VIEW);

		this.noteRadius = a.getDimension(0, 18f);
		this.textSize = a.getDimension(1, 20);
		boolean antiAlias = a.getBoolean(2, false);

		// Anti-aliasing is on only when both the layout attribute and the antiAliasing preference
		// (default true) allow it.
		antiAlias = antiAlias
				&& PreferenceManager.getDefaultSharedPreferences(context)
						.getBoolean("antiAliasing", true);

		paint.setAntiAlias(antiAlias);

		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(antiAlias);

		worker = new ScrollWorker(handler);
		worker.start();

		// The editor builds a local note source and a tiled bitmap instead of asking the
		// application.
		if (isInEditMode()) {
			new InstrumentNoteSource(this);
			loadBitmap();
		}
	}

	/**
	 * Draw background.
	 * 
	 * @param canvas
	 *            the canvas
	 */
	private void drawBackground(Canvas canvas) {
		Log.i("GuitarView", "drawBackground CW: " + width);
		canvas.drawBitmap(background, -scrollX, 0, null);

	}

	/**
	 * Mirrors the x note position in left-handed mode for single-octave
	 * instruments.
	 *
	 * @param noteX            the note x
	 * @return the x position of the note
	 */
	private int mirrorX(int noteX) {
		// Mirroring applies only to single-octave maps; x becomes bitmap width minus x, so 100 on
		// an 800 px bitmap gives 700.
		if (leftHanded && noteMap.getOctaves() == 1) {
			return background.getWidth() - noteX;
		}
		return noteX;
	}

	/**
	 * No-op once a background exists. Outside the layout editor the application context must
	 * implement BitmapProvider, which also supplies the note map.
	 */
	public final void loadBitmap() {
		if (background == null) {
			if (isInEditMode()) {

				Bitmap bitmap = BitmapFactory.decodeResource(getContext()
						.getResources(), Drawables.INSTRUMENT);

				// Tiles the resource four times side by side, so a 200 px image gives an 800 px
				// background.
				background = Bitmap.createBitmap(bitmap.getWidth() * 4, bitmap
						.getHeight(), Config.ARGB_8888);
				Canvas canvas = new Canvas(background);
				for (int i = 0; i < 4; i++) {
					canvas.drawBitmap(bitmap, bitmap.getWidth() * i, 0, null);
				}
				canvas.save();
				bitmap.recycle();
				return;
			}
			BitmapProvider provider = (BitmapProvider) getContext()
					.getApplicationContext();
			noteMap = provider.getInstrument();
			background = provider.getBitmap();
		}
	}

	/**
	 * Scrolls the view so that the specified x position is centered.
	 * 
	 * @param posX
	 *            the position x
	 */
	public final void scrollToPosition(int posX) {
		posX = mirrorX(posX);
		// Centres the position: with a 400 px view, x 600 gives scroll 400, then it is clamped to
		// 0..bitmapWidth-width.
		posX = posX - width / 2;
		if (posX < 0) {
			posX = 0;
		} else if (posX > background.getWidth() - width) {
			posX = background.getWidth() - width;
		}
		synchronized (worker) {
			seekTask.position = posX;
			worker.schedule(seekTask);
			worker.dragging = false;
			worker.notify();
		}
	}

	/**
	 * Highlights notes of a single group.
	 * 
	 * @param color
	 *            the color of the group
	 * 
	 * @param notes
	 *            the notes selections
	 */
	public final void highlight(int color, NoteSelection... notes) {
		setNoteGroups(new NoteGroup(color, notes));
	}

	/**
	 * Sets the click listener for the view.
	 * 
	 * @param listener
	 *            the click listener
	 */
	public final void setOnNoteClickListener(NoteClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the note groups to be drawn.
	 * 
	 * @param groups
	 *            the groups
	 */
	public final void setNoteGroups(NoteGroup... groups) {
		this.noteGroups = groups;
		invalidate();
	}

	/**
	 * Removes all the note groups.
	 */
	public final void clearNoteGroups() {
		this.noteGroups = null;
		invalidate();
	}

	/**
	 * Causes all the existing groups to be redrawn.
	 */
	public final void refreshGroups() {
		setNoteGroups(noteGroups);
	}

	/**
	 * Gets the note map associated with the view.
	 * 
	 * @return the note map
	 */
	public final NoteMap getNoteMap() {
		return noteMap;
	}

	/**
	 * clean out thread stuff.
	 */
	public final void release() {
		// Clearing running and notifying under the lock wakes a waiting worker so it can exit.
		synchronized (worker) {
			worker.running = false;
			worker.notify();
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		drawBackground(canvas);
		drawBackground(canvas);
		if (noteGroups != null) {
			// Each later group is drawn 8 px further along (0, 8, 16...) so notes in several
			// groups stay visible; the culling test uses the unshifted x.
			int xAccOffset = 0;
			float halfRadius = noteRadius / 2;

			for (NoteGroup group : noteGroups) {
				paint.setColor(group.color);
				for (NoteSelection note : group.notes) {
					// A note colour of -1 means use the group's colour.
					if (note.getColor() != -1) {
						paint.setColor(note.getColor());
					} else {
						paint.setColor(group.color);
					}
					final int posX = note.getX();
					// Skips notes whose centre lies more than half a radius beyond either visible
					// edge.
					if (mirrorX(posX) - scrollX <= -halfRadius
							|| mirrorX(posX) - scrollX > width + halfRadius) {
						continue;
					}
					canvas.drawCircle(mirrorX(posX + xAccOffset) - scrollX,
							note.getY(), noteRadius, paint);

					canvas.drawText(note.getName(), mirrorX(posX
							+ xAccOffset)
							- scrollX, note.getY() + 10, textPaint);
				}
				xAccOffset += 8;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeHeight = 0;
		// Height follows the background once loaded, else the parent's offered size; width is kept
		// for scroll clamping.
		if (background == null) {
			sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			sizeHeight = background.getHeight();
		}
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		width = sizeWidth;

		Log.i("GuitarView", "onMeasure CW: " + width);
		setMeasuredDimension(sizeWidth, sizeHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored until a background is loaded, since scrolling clamps against its
		// width.
		if (background == null) {
			return false;
		}
		boolean consume = false;
		float eventX = event.getX();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// fire up our long-press timer
			if (longPressEnabled) {
				// A long press fires after 500 ms unless a move, up or other action cancels it
				// first.
				pendingPress = new LongPressTask(this);
				pendingPress.event = event;
				timer.purge();
				timer.schedule(pendingPress, 500);
			}
			this.lastX = (int) eventX;
			consume = true;

		} else {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// if the user is scrolling, the long-press doesn't occur
				if (pendingPress != null) {
					pendingPress.cancel();
				}
				if (worker != null) {
					synchronized (worker) {
						worker.dragging = true;
					}
				}
				// Moving the finger left scrolls right: lastX 300 and x 280 give delta 20, so
				// scrollX grows by 20.
				dragDelta = this.lastX - (int) eventX;
				scrollX += dragDelta;
				if (scrollX < 0) {
					scrollX = 0;
				}
				int bgWidth = background.getWidth();
				int maxX = bgWidth - width;
				if (scrollX >= maxX) {
					scrollX = maxX;
				}
				setNoteGroups(noteGroups);
				this.lastX = (int) eventX;
				invalidate();
				consume = true;
			} else {
				if (event.getAction() == MotionEvent.ACTION_UP) {

					if (pendingPress != null) {
						pendingPress.cancel();
					}
					// Only the last move step is compared: under 5 px counts as a tap, otherwise
					// the release becomes a fling.
					if (Math.abs(dragDelta) < 5) {
						// Mirrored like the drawing code so the hit test matches what is shown.
						int posX = (int) eventX + scrollX;
						posX = mirrorX(posX);
						int posY = (int) event.getY();

						NoteSelection note = noteMap.findNoteAt(posX, posY);

						if (note != null && listener != null) {
							listener.onNoteClick(note, this);
						}
					} else {
						synchronized (worker) {
							// The last move delta becomes the fling velocity; it is reset so a
							// later tap is not taken for a fling.
							flingTask.velocity = dragDelta;
							worker.schedule(flingTask);
							worker.dragging = false;
							worker.notify();
						}
						dragDelta = 0;
					}
					consume = true;
				} else {
					if (pendingPress != null) {
						pendingPress.cancel();
					}
					consume = super.onTouchEvent(event);
				}
			}
		}

		return consume;
	}
}
