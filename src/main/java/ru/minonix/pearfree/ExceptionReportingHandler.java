/*
 * Reports an uncaught exception to the analytics tracker and then passes it on to the handler that
 * was the default before. The report carries the exception class name and the first stack frame
 * whose class name starts with "ru.minonix", as class.method:line. It also carries the app's
 * version code. The handler reads the tracker and the previous handler from the MainScreen that
 * installed it.
 */
package ru.minonix.pearfree;

import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Ставится обработчиком по умолчанию, чтобы перехватывать все непойманные исключения,
 * репортить их в аналитику и передавать дальше
 *
 */
final class ExceptionReportingHandler implements Thread.UncaughtExceptionHandler {

    private MainScreen screen;

    ExceptionReportingHandler(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        StackTraceElement[] elements = ex.getStackTrace();
        if (elements.length > 0) {
            // Stays -1 in the report when the package lookup fails.
            int version = -1;

            try {
                version = this.screen.getPackageManager().getPackageInfo(this.screen.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("MainScreen", "Failed obtaining version", e);
            }

            // Frames run from innermost outward, so this picks the app frame nearest the throw. If
            // no frame matches, nothing is tracked.
            for (StackTraceElement element : elements) {
                if (element.getClassName().startsWith("ru.minonix")) {
                    this.screen.tracker.trackEvent(
                            "exception",
                            ex.getClass().getName(),
                            element.getClassName() + "." + element.getMethodName() + ":" + element.getLineNumber(),
                            version);
                    break;
                }
            }
        }

        // Forwarding happens even when the trace is empty or nothing was tracked, so the process
        // still ends as it would without this handler.
        if (this.screen.previousExceptionHandler != null) {
            this.screen.previousExceptionHandler.uncaughtException(thread, ex);
        }
    }
}
