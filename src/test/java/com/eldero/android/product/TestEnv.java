package com.eldero.android.product;

import android.os.Looper;

import java.net.BindException;
import java.time.Duration;

import server.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start and the tests share: the content server on this machine, and running the main
 * looper while background work answers.
 */
public class TestEnv {

    /** The content server stand-in on port 80, started once (null when another class loader's copy serves). */
    public static ContentServer server;

    public static void setUp() throws Exception {
        if (server == null) {
            try {
                server = ContentServer.start(80);
            } catch (BindException alreadyServing) {
                // a test of another Robolectric sandbox started it
            }
        }
    }

    /** Lets the main looper run for the given milliseconds of app time, in small steps. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
