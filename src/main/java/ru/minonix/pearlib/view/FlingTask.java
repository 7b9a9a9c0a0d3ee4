package ru.minonix.pearlib.view;

import java.util.concurrent.Callable;

/**
 * Glides the view on after a release: each step scrolls by the velocity, which then loses a tenth,
 * until it is spent or an edge of the bitmap is reached.
 */
final class FlingTask implements Callable<Boolean> {

    /** Pixels a step; positive scrolls right. */
    int velocity;

    private final InstrumentView view;

    FlingTask(InstrumentView view) {
        this.view = view;
    }

    @Override
    public Boolean call() {
        int maxX = Math.max(0, view.background.getWidth() - view.width);
        int x = Math.min(maxX, Math.max(0, view.scrollX + velocity));
        boolean moved = x != view.scrollX;
        view.scrollX = x;
        velocity = velocity * 9 / 10;
        return moved && velocity != 0;
    }
}
