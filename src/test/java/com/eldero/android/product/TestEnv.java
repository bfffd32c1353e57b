package com.eldero.android.product;

import android.os.Looper;

import com.eldero.android.product.config.BaseConfig;

import java.time.Duration;

import server.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start and the tests share: the content server on this machine, and running the main
 * looper while background work answers.
 */
public class TestEnv {

    public static ContentServer server;

    /** Starts the content server on port 80 once, and points the code's fixed IP at this machine. */
    public static void setUp() throws Exception {
        if (server == null) {
            server = ContentServer.start(80);
        }
        BaseConfig.MdIp = "http://127.0.0.1";
    }

    /** Lets the main looper run for the given milliseconds of app time, in small steps. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
