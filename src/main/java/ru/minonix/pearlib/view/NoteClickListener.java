package ru.minonix.pearlib.view;

/**
 * Implement and register in instrument view to be notified on the note click.
 * 
 */
public interface NoteClickListener {

	/**
	 * Called when a note is clicked.
	 * 
	 * @param selection
	 *            the note that was clicked
	 * @param view
	 *            the view that the note was clicked on
	 */
	public void onNoteClick(NoteSelection selection, InstrumentView view);
}
