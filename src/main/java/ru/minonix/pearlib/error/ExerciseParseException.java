package ru.minonix.pearlib.error;

/** Thrown when a stored task string cannot be read back into a task. */
public class ExerciseParseException extends Exception {
    private static final long serialVersionUID = 1L;

    public ExerciseParseException(String message) {
        super(message);
    }

    public ExerciseParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
