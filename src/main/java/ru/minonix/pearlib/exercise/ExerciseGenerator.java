package ru.minonix.pearlib.exercise;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

import ru.minonix.pearlib.R;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.NoteGroup;
import ru.minonix.pearlib.view.NoteSelection;
import ru.minonix.pearlib.view.notes.NoteMap;
import ru.minonix.pearlib.view.notes.NoteNamer;
import ru.minonix.pearlib.view.notes.Settings;
import ru.minonix.pearlib.view.notes.SoundPlayer;
import ru.sound.midi.SequenceBuilder;
import ru.sound.midi.SequenceOptions;
import ru.sound.midi.event.PitchRange;
import ru.sound.midi.event.Tempo;
import ru.sound.midi.util.NoteNumbers;

/**
 * Makes the questions of one exercise: picks notes inside the instrument's range, prepares their
 * MIDI sequence on a MediaPlayer, highlights them on the instrument and returns the answers.
 * Subclasses only choose the notes and the answers; notes are MIDI numbers.
 */
public abstract class ExerciseGenerator {

    /** Colours of the highlighted note groups, in group order. */
    private static final int[] COLORS = {0xFF3070FF, 0xFFFF7030, 0xFF30A040, 0xFFB040B0};

    protected final Context context;
    protected final Random random = new Random();
    /** Key of the sound player that holds the question's file; null means the generator's class. */
    protected String soundKey;
    private final String name;
    private int exerciseId;
    /** Whether a question was prepared since the last reset, so replay has something to play. */
    private boolean prepared;

    public ExerciseGenerator(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The exercise's index, which selects its help text. */
    public void setExerciseId(int id) {
        exerciseId = id;
    }

    public void initialize() {
        reset();
    }

    /** Forgets the current question. */
    public void reset() {
        prepared = false;
    }

    /** Answer buttons per row. */
    public int getColumnCount() {
        return 2;
    }

    /** Prepares a new question on the player (not started) and returns its answers. */
    public abstract ExerciseAnswer[] generateQuestion(InstrumentView view, Exercise task,
            MediaPlayer player);

    /** Plays the current question again, if there is one. */
    public void replay(MediaPlayer player) {
        if (prepared) {
            soundPlayer().replay(player, context);
        }
    }

    /** The host's help fragment, or else a dialog with the exercise's help text. */
    public void showHelp() {
        if (context instanceof HelpRequestListener) {
            ((HelpRequestListener) context).showHelpFragment();
            return;
        }
        new AlertDialog.Builder(context).setTitle(name)
                .setMessage(context.getResources().getStringArray(R.array.exercise_help)[exerciseId])
                .setPositiveButton(android.R.string.ok, null).show();
    }

    private SoundPlayer soundPlayer() {
        return soundKey == null ? SoundPlayer.getInstance(getClass())
                : SoundPlayer.getInstance(soundKey);
    }

    /**
     * Moves note groups given as offsets from a root at 0 onto the instrument, in place. The root
     * gets the pitch class tonic, in the octave nearest the middle of the range that keeps every
     * note playable; a negative tonic gives a random root that keeps them playable.
     */
    protected final void transpose(InstrumentView view, int tonic, int[]... groups) {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int[] group : groups) {
            for (int note : group) {
                min = Math.min(min, note);
                max = Math.max(max, note);
            }
        }
        NoteMap map = view.getNoteMap();
        int low = map.getMinNote() - min;
        int high = Math.max(low, map.getMaxNote() - max);
        int root;
        if (tonic < 0) {
            root = low + random.nextInt(high - low + 1);
        } else {
            root = low + ((tonic - low) % 12 + 12) % 12;
            while (root + 12 <= high && root + 6 < (low + high) / 2) {
                root += 12;
            }
        }
        for (int[] group : groups) {
            for (int i = 0; i < group.length; i++) {
                group[i] += root;
            }
        }
    }

    /**
     * Builds the question's sequence (instrument patch, tempo, then the parts in order) and
     * prepares the player on it. A part's notes sound together for two beats, or one beat each in
     * the given order; a null part is a one-beat rest.
     */
    protected final void play(InstrumentView view, MediaPlayer player, boolean together,
            int[]... parts) {
        SequenceBuilder builder = new SequenceBuilder();
        SequenceOptions options = builder.getOptions();
        options.add(view.getNoteMap().getPatch());
        options.add(new Tempo(Settings.getTempo(context)));
        for (int[] part : parts) {
            if (part == null) {
                options.add(new PitchRange((byte) 1));
            } else if (together) {
                options.add(new PitchRange((byte) 2, bytes(part)));
            } else {
                for (int note : part) {
                    options.add(new PitchRange((byte) 1, bytes(note)));
                }
            }
        }
        soundPlayer().prepare(player, builder, context);
        prepared = true;
    }

    private static byte[] bytes(int... notes) {
        byte[] result = new byte[notes.length];
        for (int i = 0; i < notes.length; i++) {
            result[i] = (byte) NoteNumbers.normalize(notes[i]);
        }
        return result;
    }

    /**
     * Shows each group of distinct notes (root first, for the spelling) in its own colour and
     * scrolls to the first group. A group is placed as one voicing when the instrument has one,
     * else note by note.
     */
    protected final void highlight(InstrumentView view, int[]... groups) {
        NoteMap map = view.getNoteMap();
        NoteGroup[] shown = new NoteGroup[groups.length];
        NoteSelection first = null;
        for (int g = 0; g < groups.length; g++) {
            NoteSelection[] notes = new NoteSelection[groups[g].length];
            for (int i = 0; i < notes.length; i++) {
                notes[i] = new NoteSelection(groups[g][i], null);
            }
            NoteNamer.nameNotes(notes);
            if (map.groupChords(notes.clone()).length > 0) {
                map.alignNotes(notes);
            } else {
                for (NoteSelection note : notes) {
                    map.alignNotes(note);
                }
            }
            if (first == null) {
                first = notes[0];
            }
            shown[g] = new NoteGroup(COLORS[g % COLORS.length], notes);
        }
        view.setNoteGroups(shown);
        view.scrollToPosition(first.getX());
    }

    /** One answer per choice, named names[choice]; the first choice equal to played is correct. */
    protected static ExerciseAnswer[] answers(String[] names, int[] choices, int played) {
        ExerciseAnswer[] result = new ExerciseAnswer[choices.length];
        boolean found = false;
        for (int i = 0; i < choices.length; i++) {
            boolean correct = !found && choices[i] == played;
            found |= correct;
            result[i] = new ExerciseAnswer(names[choices[i]], correct);
        }
        return result;
    }

    /** A copy of the notes in ascending order. */
    protected static int[] sorted(int[] notes) {
        int[] result = notes.clone();
        Arrays.sort(result);
        return result;
    }

    /** A copy of the chord (notes in chord order, root first) with its lowest notes an octave up. */
    protected static int[] invert(int[] chord, int inversion) {
        int[] result = chord.clone();
        for (int i = 0; i < inversion; i++) {
            result[i] += 12;
        }
        return result;
    }

    /** The distinct interval sizes of the task's groups, smallest first. */
    protected static int[] intervalSizes(IntervalExercise task) {
        TreeSet<Integer> sizes = new TreeSet<Integer>();
        for (int group : task.getIntervalGroups()) {
            for (int size : IntervalExercise.GROUPS[group]) {
                sizes.add(size);
            }
        }
        int[] result = new int[sizes.size()];
        int i = 0;
        for (int size : sizes) {
            result[i++] = size;
        }
        return result;
    }

    /** The interval's offsets in playing order: from 0 down when descending, else up. */
    protected static int[] interval(IntervalExercise task, int size) {
        return new int[] {0, task.getPlayMode() == 1 ? -size : size};
    }

    /** The task's allowed inversions that the chord has. */
    protected static int[] inversions(ChordExercise task, int chord) {
        int notes = ChordExercise.CHORDS[chord].length;
        int count = 0;
        int[] result = new int[task.getInversions().length];
        for (int inversion : task.getInversions()) {
            if (inversion < notes) {
                result[count++] = inversion;
            }
        }
        return Arrays.copyOf(result, count);
    }

    /**
     * Plays and highlights a random chord of the task in a random allowed inversion, at a random
     * root; returns {chord, inversion}.
     */
    protected final int[] playChord(InstrumentView view, ChordExercise task, MediaPlayer player) {
        List<int[]> choices = new ArrayList<int[]>();
        for (int chord : task.getChords()) {
            for (int inversion : inversions(task, chord)) {
                choices.add(new int[] {chord, inversion});
            }
        }
        int[] question = choices.get(random.nextInt(choices.size()));
        int[] notes = invert(ChordExercise.CHORDS[question[0]], question[1]);
        transpose(view, -1, notes);
        play(view, player, task.getPlayMode() == 0, sorted(notes));
        highlight(view, notes);
        return question;
    }
}
