/*
 * Timer task that, when run, hit-tests the stored touch event against the view's note map and
 * passes any note found to the view's click listener.
 */
package ru.minonix.pearlib.view;

import android.view.MotionEvent;

import java.util.TimerTask;

final class LongPressTask extends TimerTask {
	public MotionEvent event;

	private InstrumentView view;

	LongPressTask(InstrumentView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Adding the view's scroll offset turns the touch x into an x on the scrolled background.
		NoteSelection note = view.noteMap.findNoteAt(x + view.scrollX, y);
		if (note != null && this.view.listener != null) {
			view.listener.onNoteClick(note, view);
		}
	}
}
