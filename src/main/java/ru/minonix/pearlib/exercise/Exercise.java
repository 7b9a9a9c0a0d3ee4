package ru.minonix.pearlib.exercise;

import java.io.Serializable;

import ru.minonix.pearlib.error.ExerciseParseException;

/**
 * One task of an exercise. It is stored as a string of '&'-separated fields whose last field is
 * the question count. id is the database row, nameIndex the entry in the exercise's task names,
 * ordinal the place in its task list; custom marks a task the user made.
 */
public abstract class Exercise implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private int nameIndex;
    private int ordinal;
    protected int questionCount = 10;
    protected boolean custom;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNameIndex() {
        return nameIndex;
    }

    public void setNameIndex(int nameIndex) {
        this.nameIndex = nameIndex;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public boolean isCustom() {
        return custom;
    }

    /** Appends the stored form of this task. */
    public abstract void serialize(StringBuilder out);

    /** Sets every stored field from the stored form; a malformed form throws. */
    public abstract void parse(String task) throws ExerciseParseException;

    /** Splits a stored form into its fields, throwing when there are fewer than min. */
    static String[] split(String task, int min) throws ExerciseParseException {
        String[] fields = task.split("&", -1);
        if (fields.length < min) {
            throw new ExerciseParseException("Too few fields: " + task);
        }
        return fields;
    }

    static int toInt(String field) throws ExerciseParseException {
        try {
            return Integer.parseInt(field);
        } catch (NumberFormatException e) {
            throw new ExerciseParseException("Not a number: " + field, e);
        }
    }

    static int[] toInts(String[] fields, int from, int count) throws ExerciseParseException {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = toInt(fields[from + i]);
        }
        return values;
    }

    static boolean toBoolean(String field) throws ExerciseParseException {
        if (!field.equals("true") && !field.equals("false")) {
            throw new ExerciseParseException("Not a boolean: " + field);
        }
        return field.equals("true");
    }

    /** Appends each value followed by '&'. */
    static void append(StringBuilder out, int... values) {
        for (int value : values) {
            out.append(value).append('&');
        }
    }
}
