package ru.minonix.pearlib.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Redraws the view on the UI thread after each scroll step of the worker.
 */
final class ScrollHandler extends Handler {

    private final InstrumentView view;

    ScrollHandler(InstrumentView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.invalidate();
    }
}
