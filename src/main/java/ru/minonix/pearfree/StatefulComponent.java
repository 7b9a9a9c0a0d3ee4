package ru.minonix.pearfree;

import android.os.Bundle;

/**
 * Host that shows the statistics of a finished run, from the run's Bundle.
 */
public interface StatefulComponent {
    void showStatistics(Bundle state);
}
