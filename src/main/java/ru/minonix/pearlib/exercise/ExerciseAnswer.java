package ru.minonix.pearlib.exercise;

/**
 * One answer button of a question.
 */
public final class ExerciseAnswer {
    /** The button text. */
    public String text;
    /** Shown instead of the text once the question is answered; null keeps the text. */
    public String label;
    /** Whether this is the right answer. */
    public boolean correct;

    public ExerciseAnswer(String text, boolean correct) {
        this.text = text;
        this.correct = correct;
    }
}
