/*
 * An ear-training screen for absolute pitch. Playing picks a random note from the octaves whose
 * boxes are checked, clamps it to the instrument's range, plays it through the shared MediaPlayer
 * and stores it as correctNote. A note tapped on the instrument view is stored by
 * PitchSelectionListener as selectedNote. checkAnswer compares the two and answers with a sound
 * and a toast. At least one octave box always stays checked.
 */
package ru.minonix.pearfree;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import ru.minonix.pearfree.core.util.ExerciseTasks;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.notes.Settings;
import ru.minonix.pearlib.view.notes.SoundPlayer;
import ru.sound.midi.SequenceBuilder;
import ru.sound.midi.SequenceOptions;
import ru.sound.midi.event.PitchRange;
import ru.sound.midi.event.Tempo;

/**
 * Тренировщик абсолютного слуха
 */
public class PerfectPitchTrainer extends Activity {
    InstrumentView instrumentView;
    MediaPlayer player;
    /**
     * Kept in the layout order of the octave checkbox container. Box i, counting from 0, stands
     * for octave i + 1.
     */
    ArrayList<CheckBox> octaveCheckBoxes;
    Random random;

    /**
     * Both notes use the same numbering passed to PitchRange, so checkAnswer can compare them with
     * ==.
     */
    int selectedNote;
    int correctNote;

    private SoundPool soundPool;
    int correctSoundId;
    int incorrectSoundId;

    final void playSound(int soundId) {
        this.soundPool.play(soundId, 0.3f, 0.3f, 1, 0, 1f);
    }

    /** Сыграть случайную ноту из отмеченных октав */
    final void playRandomNote() {
        // Collects the numbers of checked octaves. For example, with the second and fourth boxes
        // checked, the array starts {2, 4} and checkedCount is 2.
        int[] checkedOctaves = new int[octaveCheckBoxes.size()];
        int checkedCount = 0;
        int octave = 1;
        for (CheckBox box : octaveCheckBoxes) {
            if (box.isChecked()) {
                checkedOctaves[checkedCount] = octave;
                checkedCount++;
            }
            octave++;
        }

        int randomOctave;
        if (checkedCount > 0) {
            randomOctave = checkedOctaves[new Random().nextInt(checkedCount)];
        } else {
            // With no box checked, -1 plus 2 below gives octave 1.
            randomOctave = -1;
        }

        int noteInOctave = random.nextInt(12);
        randomOctave += 2;
        // The chosen octave is shifted up by 2 and given 12 notes each. For example, octave 2 and
        // noteInOctave 5 give 5 + 4 * 12 = 53.
        int note = noteInOctave + randomOctave * 12;

        // Ограничить ноту диапазоном инструмента
        int lowestNote = instrumentView.getNoteMap().getMinNote();
        // Notes outside the instrument's range are pinned to its lowest or highest note, so a
        // checked octave past the range plays an edge note.
        if (note < lowestNote) {
            note = lowestNote;
        }
        int highestNote = instrumentView.getNoteMap().getMaxNote();
        if (note > highestNote) {
            note = highestNote;
        }

        SequenceBuilder sequenceBuilder = new SequenceBuilder();
        SequenceOptions sequenceOptions = sequenceBuilder.getOptions();

        sequenceOptions.add(instrumentView.getNoteMap().getPatch());
        sequenceOptions.add(new Tempo(Settings.getTempo(this)));
        sequenceOptions.add(new PitchRange((byte) 2, (byte) note));

        // Clears the highlight left by the previous guess.
        instrumentView.clearNoteGroups();

        // The player is keyed by this class. replayNote uses the same key, while a user's tapped
        // note uses a separate key.
        SoundPlayer.getInstance(getClass()).prepare(player, sequenceBuilder, this);

        player.start();
        correctNote = note;
    }

    /** Не дать снять отметку с последней октавы */
    final void onOctaveCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            int checkedCount = 0;
            for (CheckBox box : octaveCheckBoxes) {
                if (box.isChecked()) {
                    checkedCount++;
                }
            }
            if (checkedCount == 0) {
                Toast.makeText(this, R.string.checkbox_validation_message, Toast.LENGTH_SHORT).show();
                ((CheckBox) button).setChecked(true);
            }
        }
    }

    final void replayNote() {
        SoundPlayer.getInstance(getClass()).replay(player, this);
    }

    final void checkAnswer() {
        if (selectedNote == correctNote) {
            playSound(correctSoundId);
            Toast.makeText(this, getString(R.string.ans_correct), Toast.LENGTH_SHORT).show();
        } else {
            playSound(incorrectSoundId);
            Toast.makeText(this, getString(R.string.ans_incorrect), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        correctSoundId = soundPool.load(this, R.raw.correct, 1);
        incorrectSoundId = soundPool.load(this, R.raw.incorrect, 1);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The custom title is requested only on smaller screens. It must be requested before
        // setContentView, and its layout set after it.
        if (!ExerciseTasks.isXLargeScreen(this)) {
            boolean hasCustomTitle = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            setContentView(R.layout.absolute_pitch);
            if (hasCustomTitle) {
                getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_common);

                Button backButton = (Button) getWindow().findViewById(R.id.titleBarHome);
                // The back button exists only inside the custom title, so it is wired only when
                // that feature was granted.
                backButton.setOnClickListener(new PitchTrainerCloseListener(this));
                setTitle(getString(R.string.absolute_pitch_trainer));
            }
        } else {
            setContentView(R.layout.absolute_pitch);
        }

        this.player = new MediaPlayer();

        instrumentView = (InstrumentView) findViewById(R.id.guitarView);
        instrumentView.loadBitmap();

        instrumentView.setOnNoteClickListener(new PitchSelectionListener(this));

        octaveCheckBoxes = new ArrayList<>();
        LinearLayout checkBoxList = (LinearLayout) findViewById(R.id.octavesCheckboxes);

        // Every child of the container is cast to CheckBox, so the container may hold nothing
        // else.
        int childCount = checkBoxList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CheckBox child = (CheckBox) checkBoxList.getChildAt(i);
            child.setOnCheckedChangeListener(new PitchTrainerCheckListener(this));
            this.octaveCheckBoxes.add(child);
        }

        Button replay = (Button) findViewById(R.id.play);
        replay.setOnClickListener(new PitchTrainerReplayListener(this));

        Button start = (Button) findViewById(R.id.repeat);
        start.setOnClickListener(new PitchTrainerStartListener(this));

        Button check = (Button) findViewById(R.id.check);
        check.setOnClickListener(new PitchTrainerAnswerListener(this));

        this.random = new Random();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        this.player.release();
        this.soundPool.release();
    }

    /**
     * Copies the title into the custom title label. The label is null when no custom title was
     * installed.
     */
    @Override
    public void setTitle(CharSequence text) {
        super.setTitle(text);

        TextView titleLabel = (TextView) getWindow().findViewById(R.id.titleLabel);
        if (titleLabel != null) titleLabel.setText(text);
    }
}
