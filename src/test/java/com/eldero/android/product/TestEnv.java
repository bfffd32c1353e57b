package com.eldero.android.product;

import android.os.Looper;

import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListParserJson;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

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

    /** A list item as the lists hand it to the reading screens: the server's infodetail.do record of that titleid. */
    public static InfoListEntity.InfoEntity info(String titleid) throws Exception {
        URL url = new URL(BaseRequestUrl.getInstance().getInfoDetailUrl(titleid, ""));
        try (Scanner in = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A")) {
            return new InfoListParserJson().parserInfodetail(in.next());
        }
    }
}
