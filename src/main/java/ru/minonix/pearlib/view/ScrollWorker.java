package ru.minonix.pearlib.view;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.Callable;

/**
 * Runs the scheduled scroll task step by step, about 60 steps a second, asking the handler to
 * redraw after each step. A task stops when it returns false, when the user drags again or when
 * another task is scheduled. The view changes the fields under this object's lock and notifies.
 */
final class ScrollWorker extends Thread {

    boolean running = true;
    boolean dragging = false;

    private final Handler handler;
    private Callable<Boolean> task;

    ScrollWorker(Handler handler) {
        this.handler = handler;
        setDaemon(true);
    }

    /** Replaces the current task; called under the lock, followed by notify. */
    void schedule(Callable<Boolean> task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            while (true) {
                Callable<Boolean> current;
                synchronized (this) {
                    while (running && (task == null || dragging)) {
                        wait();
                    }
                    if (!running) {
                        return;
                    }
                    current = task;
                    if (!current.call()) {
                        task = null;
                    }
                }
                handler.sendEmptyMessage(0);
                Thread.sleep(16);
            }
        } catch (Exception e) {
            Log.e("ScrollWorker", "Scrolling stopped", e);
        }
    }
}
