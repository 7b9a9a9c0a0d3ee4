/*
 * On each timer run, sends a fresh empty message from Message.obtain to the stored handler, so the
 * handler's reaction runs on the handler's thread rather than on the timer thread.
 */
package ru.minonix.pearfree;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

final class TickTask extends TimerTask {
    private ExerciseFragment fragment;
    private Handler handler;

    public TickTask(ExerciseFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.sendMessage(Message.obtain());
    }
}
