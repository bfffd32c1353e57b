package com.eldero.android.product;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListParserJson;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.lang.reflect.Proxy;
import java.net.BindException;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.Scanner;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPreferences;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start and the tests share: the content server on this machine, and running the main
 * looper while background work answers.
 */
public class TestEnv {

    private static final String SERVER = "jmportal.contentServer";

    /**
     * Starts the content server on port 80 once per test JVM, and points the code's fixed IP at this
     * machine. Robolectric loads this class anew in each sandbox (one per graphics mode, SDK, ...),
     * so the running server is kept in the system properties, which all sandboxes share.
     */
    public static void setUp() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(SERVER) == null) {
                System.getProperties().put(SERVER, ContentServer.start(80));
            }
        }
        BaseConfig.MdIp = "http://127.0.0.1";
        // each test stands for a new process: FileProvider keeps the folders of the first one it saw
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // and the click guard keeps no click of an earlier test (its clock starts anew in each test)
        ReflectionHelpers.setStaticField(com.fenghj.android.utilslibrary.f_2.class, "sLast", Long.MIN_VALUE / 2);
        // Under Robolectric a page never finishes loading, so Cordova's 20 s load timeout would show its
        // error dialog in whichever later test runs then: its web screens wait for no timeout here.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                TestEnv.class.getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onActivityCreated") && args[0] instanceof CordovaActivity) {
                        ((CordovaPreferences) ReflectionHelpers.getField(args[0], "preferences")).set("LoadUrlTimeoutValue", 0);
                    }
                    return null;
                }));
        // This build's own signing certificate (not the one the splash expects), as a device reports it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("3082")};
    }

    /** The running content server (all tests share one sandbox: robolectric.properties sets one graphics mode). */
    public static ContentServer server() {
        return (ContentServer) System.getProperties().get(SERVER);
    }

    /** The posts the server's collectors took (analytics, statistics): "METHOD path body". */
    @SuppressWarnings("unchecked")
    public static List<String> events() {
        Object server = System.getProperties().get(SERVER); // maybe another sandbox's class: reflection
        try {
            return (List<String>) server.getClass().getMethod("events").invoke(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run until the condition holds, for at most the given real milliseconds. */
    public static void runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(100);
        }
    }

    /** The last verification code the server issued for a phone number or login id. */
    public static String code(String account) throws Exception {
        Object server = System.getProperties().get(SERVER);
        return (String) server.getClass().getMethod("code", String.class).invoke(server, account);
    }

    /** A new content server with its data as shipped: nothing earlier tests did there (accounts, passwords). */
    public static void restartServer() throws Exception {
        synchronized (System.getProperties()) {
            Object server = System.getProperties().remove(SERVER);
            if (server != null) {
                server.getClass().getMethod("stop").invoke(server);
            }
            for (int i = 0; System.getProperties().get(SERVER) == null; i++) {
                try {
                    System.getProperties().put(SERVER, ContentServer.start(80));
                } catch (BindException stillClosing) {
                    if (i == 50) {
                        throw stillClosing;
                    }
                    Thread.sleep(100);
                }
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

    /** A list item as the lists hand it to the reading screens: the server's infodetail.do record of that titleid. */
    public static InfoListEntity.InfoEntity info(String titleid) throws Exception {
        URL url = new URL(BaseRequestUrl.getInstance().getInfoDetailUrl(titleid, ""));
        try (Scanner in = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A")) {
            return new InfoListParserJson().parserInfodetail(in.next());
        }
    }
}
