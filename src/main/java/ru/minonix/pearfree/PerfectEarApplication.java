/*
 * The application object builds one instrument note map and its rendered bitmap and hands them out
 * as the BitmapProvider. The instrument name comes from the "instrument" preference, default
 * "piano". The bitmap is drawn at twice size on extra-large screens. All entry points are
 * synchronized on this object. recycleBitmap drops both objects, and the next getter call rebuilds
 * them from the current preferences.
 */
package ru.minonix.pearfree;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.preference.PreferenceManager;

import ru.minonix.pearfree.core.util.ExerciseTasks;
import ru.minonix.pearfree.core.util.InstrumentProvider;
import ru.minonix.pearlib.BitmapProvider;
import ru.minonix.pearlib.view.notes.NoteMap;

/**
 * Generic application context holding reference to bitmap and note map.
 *
 */
public class PerfectEarApplication extends Application implements BitmapProvider {
    /**
     * Null after recycleBitmap until one of the getters rebuilds it.
     */
    private NoteMap instrument;

    private Bitmap instrumentBitmap;

    /**
     * Builds the note map first, because its octave count and skin resource choose how the bitmap
     * is built. The note map is then scaled to match the bitmap's final pixel size.
     */
    private synchronized void initInstrument() {
        InstrumentProvider provider = new InstrumentProvider();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String instrumentName = preferences.getString("instrument", "piano");
        boolean leftHanded = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("leftHanded", false);
        this.instrument = NoteMap.create(instrumentName, this, provider);

        // Extra-large screens render the instrument at twice its resource size.
        int scale = ExerciseTasks.isXLargeScreen(this) ? 2 : 1;
        int octaves = instrument.getOctaves();

        // Multi-octave instruments repeat one skin image side by side. For a 200x100 skin, scale 2
        // and 3 octaves, the bitmap is 1200x200 and the note map is scaled to one octave, 400x200.
        // The left-handed flag is not applied in this branch.
        if (octaves != 1) {
            final Bitmap baseInstrumentBitmap = BitmapFactory.decodeResource(this.getResources(), instrument.getSkinResId());
            // Надо пересчитать расстояние между нотами
            instrument.scaleTo(baseInstrumentBitmap.getWidth() * scale, baseInstrumentBitmap.getHeight() * scale);

            instrumentBitmap = Bitmap.createBitmap(scale * baseInstrumentBitmap.getWidth() * octaves, scale * baseInstrumentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas renderCanvas = new Canvas(instrumentBitmap);
            // Drawing under this scale lets the tile offsets below stay in unscaled skin pixels.
            renderCanvas.scale(scale, scale);

            for (int i = 0; i < octaves; i++) {
                renderCanvas.drawBitmap(baseInstrumentBitmap, baseInstrumentBitmap.getWidth() * i, 0, null);
            }

            renderCanvas.save();
            baseInstrumentBitmap.recycle();
        } else {
            // Single-octave instruments use the skin directly, mirrored horizontally when
            // left-handed and enlarged on extra-large screens.
            instrumentBitmap = BitmapFactory.decodeResource(this.getResources(), instrument.getSkinResId());

            Bitmap baseInstrumentBitmap = instrumentBitmap;
            Matrix scaleMatrix = new Matrix();

            if (leftHanded) {
                scaleMatrix.preScale(-1f * scale, 1f * scale);
            } else {
                scaleMatrix.preScale(1f * scale, 1f * scale);
            }

            // A transformed copy is made only when scaling or mirroring is needed, and only then
            // is the decoded original recycled.
            if (scale > 1 || leftHanded) {
                instrumentBitmap = Bitmap.createBitmap(instrumentBitmap, 0, 0, instrumentBitmap.getWidth(), instrumentBitmap.getHeight(), scaleMatrix, false);
                baseInstrumentBitmap.recycle();
            }

            instrument.scaleTo(instrumentBitmap.getWidth(), instrumentBitmap.getHeight());
        }
    }

    @Override
    public final synchronized NoteMap getInstrument() {
        // A null bitmap means the pair was recycled or never built, and the instrument is rebuilt
        // together with the bitmap.
        if (instrumentBitmap == null) {
            initInstrument();
        }
        return instrument;
    }

    @Override
    public final synchronized Bitmap getBitmap() {
        if (instrumentBitmap == null) {
            initInstrument();
        }
        return instrumentBitmap;
    }

    /**
     * Both references are cleared together, so the getters can use the bitmap alone as the marker
     * for a rebuild.
     */
    public final synchronized void recycleBitmap() {
        if (this.instrumentBitmap != null) {
            this.instrumentBitmap.recycle();
            this.instrumentBitmap = null;
            this.instrument = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initInstrument();
    }
}
