package com.android.tony.defenselib;

import com.android.tony.defenselib.c.b_2;

/**
 * Stand-in for the crash guard library's entry class (DefenseCrash: a() = initialize(),
 * b(handler) = install(handler)). It reports an uncaught exception to the installed handler and
 * then hands it on to the handler that was there before, so the app does not carry on silently.
 */
public class a_2 {

    public static void a() {
    }

    public static void b(final b_2 handler) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            handler.onCaughtException(t, e, false);
            if (previous != null) {
                previous.uncaughtException(t, e);
            }
        });
    }
}
