package com.eldero.android.product;

import android.content.pm.Signature;
import android.os.Looper;

import com.eldero.android.product.config.BaseConfig;

import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start and the tests share: the content server on this machine, and running the main
 * looper while background work answers.
 */
public class TestEnv {

    /** The content server stand-in, started once for the whole run. */
    public static ContentServer server;

    public static void setUp() throws Exception {
        if (server == null) {
            server = ContentServer.start(80);
        }
        BaseConfig.MdIp = "http://127.0.0.1";
        // This build's own signing certificate (not the one the splash expects), as a device reports it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("3082")};
    }

    /** Lets the main looper run until the condition holds, for at most the given real milliseconds. */
    public static void runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(100);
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
