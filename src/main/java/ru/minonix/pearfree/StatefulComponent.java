package ru.minonix.pearfree;

import android.os.Bundle;

/**
 * Components that write their state into a Bundle.
 */
public interface StatefulComponent {
    void saveState(Bundle state);
}
