package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.media.MediaPlayer;

import ru.minonix.pearlib.view.InstrumentView;

/**
 * Exercise 2: names the scale played (up, down, or up and back down), out of the task's scales.
 */
public class ScaleRecognitionExercise extends ExerciseGenerator {

    public ScaleRecognitionExercise(Context context, String name) {
        super(context, name);
    }

    @Override
    public ExerciseAnswer[] generateQuestion(InstrumentView view, Exercise task, MediaPlayer player) {
        ScaleExercise t = (ScaleExercise) task;
        int[] scales = t.getScales();
        int scale = scales[random.nextInt(scales.length)];
        int[] up = ScaleExercise.SCALES[scale].clone();
        transpose(view, t.isFixedRoot() ? t.getTonic() : -1, up);
        int n = up.length;
        // Descending parts walk the ascending notes backwards; up and down plays the top once.
        int[] played = new int[t.getPlayMode() == 2 ? 2 * n - 1 : n];
        for (int i = 0; i < played.length; i++) {
            played[i] = t.getPlayMode() == 1 ? up[n - 1 - i] : i < n ? up[i] : up[2 * n - 2 - i];
        }
        play(view, player, false, played);
        highlight(view, up);
        return answers(ScaleExercise.SCALE_NAMES, scales, scale);
    }
}
