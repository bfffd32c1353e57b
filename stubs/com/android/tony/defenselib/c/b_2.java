package com.android.tony.defenselib.c;

/**
 * Stand-in for the crash guard library's handler interface (IExceptionHandler).
 */
public interface b_2 {

    void onCaughtException(Thread t, Throwable e, boolean waitForRestart);

    void onEnterSafeMode();

    void onMayBeBlackScreen(Throwable e);
}
