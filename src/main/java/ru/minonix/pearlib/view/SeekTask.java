package ru.minonix.pearlib.view;

import java.util.concurrent.Callable;

/**
 * Scrolls the view to the position, a quarter of the remaining way (at least a pixel) a step.
 */
final class SeekTask implements Callable<Boolean> {

    /** The target scroll x. */
    int position;

    private final InstrumentView view;

    SeekTask(InstrumentView view) {
        this.view = view;
    }

    @Override
    public Boolean call() {
        int distance = position - view.scrollX;
        int step = distance / 4;
        if (step == 0) {
            step = Integer.signum(distance);
        }
        view.scrollX += step;
        return view.scrollX != position;
    }
}
