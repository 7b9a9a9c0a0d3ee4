/*
 * Handles a tap on the instrument view in the pitch trainer. It normalizes the tapped note, stores
 * it as the trainer's selectedNote for checkAnswer, highlights the matching positions in green and
 * plays the note through the trainer's MediaPlayer.
 */
package ru.minonix.pearfree;

import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.NoteClickListener;
import ru.minonix.pearlib.view.NoteSelection;
import ru.minonix.pearlib.view.notes.Settings;
import ru.minonix.pearlib.view.notes.SoundPlayer;
import ru.sound.midi.SequenceBuilder;
import ru.sound.midi.SequenceOptions;
import ru.sound.midi.event.PitchRange;
import ru.sound.midi.event.Tempo;
import ru.sound.midi.util.NoteNumbers;

final class PitchSelectionListener implements NoteClickListener {
    private PerfectPitchTrainer trainer;

    PitchSelectionListener(PerfectPitchTrainer trainer) {
        this.trainer = trainer;
    }

    @Override
    public final void onNoteClick(final NoteSelection selection, final InstrumentView view) {
        trainer.instrumentView.clearNoteGroups();

        // The note is normalized before it is stored. This keeps selectedNote in the same
        // numbering that checkAnswer compares with correctNote.
        selection.setNote(NoteNumbers.normalize(selection.getNote()));
        trainer.selectedNote = selection.getNote();
        trainer.instrumentView.highlight(0xff00ff00, trainer.instrumentView.getNoteMap().alignNotes(selection.getX(), selection.getY(), selection));

        SequenceBuilder sequenceBuilder = new SequenceBuilder();
        SequenceOptions sequenceOptions = sequenceBuilder.getOptions();

        sequenceOptions.add(trainer.instrumentView.getNoteMap().getPatch());
        sequenceOptions.add(new Tempo(Settings.getTempo(trainer)));
        sequenceOptions.add(new PitchRange((byte) 2, (byte) trainer.selectedNote));

        // The "user_selection" key keeps this sound apart from the SoundPlayer used for the random
        // note, which replayNote plays again.
        SoundPlayer.getInstance("user_selection").prepare(trainer.player, sequenceBuilder, trainer);

        trainer.player.start();
    }
}
