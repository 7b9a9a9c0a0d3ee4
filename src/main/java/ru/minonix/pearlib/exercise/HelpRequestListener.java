package ru.minonix.pearlib.exercise;

/**
 * A host that shows an exercise's help in a fragment of its own.
 */
public interface HelpRequestListener {
    void showHelpFragment();
}
