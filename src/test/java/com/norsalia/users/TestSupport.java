package com.norsalia.users;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.norsalia.stub.StubServer;
import com.norsalia.users.net.OkHttpUtils;
import java.lang.reflect.Field;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedLooper;

/** The one test helper: the in-process server, the network routing to it, the device's location, waiting. */
public final class TestSupport {
    private static StubServer server;
    private static Object settledFor;

    private TestSupport() {
    }

    /**
     * Starts the stand-in server once (per class loader: a Robolectric sandbox that loads this class again starts its
     * own), points the system property norsalia.server at it, and routes java.net.URL http/https calls to it.
     */
    public static synchronized StubServer server() {
        if (server == null) server = StubServer.start();
        Application test = RuntimeEnvironment.getApplication();
        if (test != null && test != settledFor) {
            settledFor = test;
            settle();
        }
        System.setProperty("norsalia.server", server.url());
        routeUrls();
        return server;
    }

    /**
     * At a test's first call: lets the app's calls that an earlier test left running finish, then drops what they
     * posted to the main looper, so that no answer reaches the screens of the test that starts now.
     */
    private static void settle() {
        try {
            Field field = OkHttpUtils.class.getDeclaredField("client");
            field.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) field.get(OkHttpUtils.getInstance())).dispatcher();
            for (int i = 0; i < 500 && calls.runningCallsCount() > 0; i++) Thread.sleep(10);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowPausedLooper.resetLoopers();
    }

    /** Installs once per JVM a URL handler factory that sends non-loopback http/https URLs to norsalia.server (path and query kept). */
    private static void routeUrls() {
        synchronized (System.class) {
            if (System.getProperty("norsalia.urlRouting") != null) return;
            try {
                // URLs made before the factory keep the JDK's own handlers; new URLs made against them inherit those
                final URL http = new URL("http://127.0.0.1/");
                final URL https = new URL("https://127.0.0.1/");
                URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) && !"https".equals(protocol) ? null
                        : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        String base = System.getProperty("norsalia.server");
                        // a loopback URL already names a local server (e.g. another stand-in server instance)
                        if (base == null || base.isEmpty() || "127.0.0.1".equals(u.getHost())) {
                            return new URL("https".equals(u.getProtocol()) ? https : http, u.toExternalForm()).openConnection();
                        }
                        return new URL(http, base + encode(u.getFile())).openConnection();
                    }
                });
            } catch (IOException | Error e) {
                throw new IllegalStateException("URL routing not installed", e);
            }
            System.setProperty("norsalia.urlRouting", "on");
        }
    }

    /** Percent-encodes what may not stand raw in a request line (quotes, braces, spaces, non-ASCII). */
    private static String encode(String file) {
        StringBuilder sb = new StringBuilder();
        for (byte b : file.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) sb.append(String.format("%%%02X", c));
            else sb.append((char) c);
        }
        return sb.toString();
    }

    /** Gives the device a last known location for the GPS and network providers. */
    public static void location(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setAccuracy(10);
            l.setTime(System.currentTimeMillis());
            lm.setProviderEnabled(provider, true);
            lm.setLastKnownLocation(provider, l);
        }
    }

    /** Runs the main looper (10 ms of clock per round) and waits until cond holds; fails after about 10 s. */
    public static void await(BooleanSupplier cond) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met within 10 s");
    }
}
