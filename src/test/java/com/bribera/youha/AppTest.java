/*
 * Base class for the app's Robolectric tests. Before each test it starts a fresh AppServer on the
 * port taken from the youha.server property, and clears the signed-in user and the token. After
 * each test it stops the server and resets the app's shared HTTP client and image loader.
 * Subclasses seed data straight on the server with post and newUser, sign the app in with logIn,
 * and drive the main looper with waitFor or settle, because the HTTP client delivers its answers
 * on that looper.
 */
package com.bribera.youha;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.ManGoHttpClient;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.Store;

/**
 * Base of the app's tests: a fresh stand-in server for each test on the port youha.server names,
 * a guest at the start, and the ways a test waits for the app's answers.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected static AppServer server;

    @Before
    public void startServer() throws Exception {
        String address = System.getProperty("youha.server");
        // The regex keeps the digits between the last colon and the trailing slash, so a value
        // ending in ":5123/" gives 5123; a value without the trailing slash would not match, and
        // parseInt would then throw.
        server = AppServer.start(Integer.parseInt(address.replaceAll(".*:(\\d+)/$", "$1")));
        // The manager from getInstance outlives a single test, so the user and token are cleared
        // here to make every test start as a guest.
        UserInfoManger.getInstance().clearnUser();
        UserInfoManger.getInstance().setToken(null);
    }

    /**
     * The app's one HTTP client lives as long as the host's class loader, past this test: once the server
     * is gone, this test's requests end (before the host clears the main looper) and the client gets a
     * fresh thread pool and no open connection, so nothing of this test reaches the next one's server.
     * So does the image loader: its queued loads are dropped (they held up the next test's images for
     * seconds) and it makes new threads at the next image.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        // The client sits in a static field of ManGoHttpClient, reached by reflection, so
        // get(null) needs no instance.
        Field field = ManGoHttpClient.class.getDeclaredField("client");
        field.setAccessible(true);
        AsyncHttpClient client = (AsyncHttpClient) field.get(null);
        client.getThreadPool().shutdownNow();
        // shutdownNow interrupts the running requests, and the assert fails the test if any of
        // them is still running after 30 seconds.
        assertTrue("requests still running", client.getThreadPool().awaitTermination(30, TimeUnit.SECONDS));
        // A shut-down executor refuses new tasks, so the client needs a new pool before the next
        // test sends anything.
        client.setThreadPool(Executors.newCachedThreadPool());
        // An idle time of zero closes every pooled idle connection, so the next test opens new
        // connections to its own server.
        client.getHttpClient().getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
        // Guarded by isInited, so tests that never set the loader up skip the stop.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().stop();
        }
    }

    protected static Store store() {
        return server.store;
    }

    /** Lets the main looper run (loopj posts its answers there) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 seconds, running queued main-looper tasks between checks; the final
        // assert reports a timeout only if the condition is still false.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Lets the main looper run for a while, for answers that must not change anything. */
    protected static void settle() throws Exception {
        // Fifty rounds of idle plus a 10 ms sleep give background answers about half a second to
        // arrive and be run.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The latest toast's text: a plain toast's, or that of the app's own BaseToast view. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // When the toast's view is a TextView its text is read from there; otherwise the shadow's
        // text of the latest toast is used, which can be null.
        return toast != null && toast.getView() instanceof TextView
                ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A form POST straight to the stand-in server, as test setup (not through the app). */
    protected static JSONObject post(String path, Object... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // Arguments alternate key and value, so an odd count throws an
        // ArrayIndexOutOfBoundsException on the last key; only values are URL-encoded, and keys go
        // in as given.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(keysAndValues[i + 1]), "UTF-8"));
        }
        // The path is appended to the youha.server base, which already ends with a slash, so paths
        // are passed without a leading one.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("youha.server") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws on an HTTP error status, so a server error fails the setup instead
        // of returning a body.
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        // The answer must be a JSON object, or the JSONObject constructor throws.
        return new JSONObject(body.toString("UTF-8"));
    }

    /** Registers a user on the server (code, register, nickname): the user's login answer. */
    protected static JSONObject newUser(String phone, String nickname, int sex) throws Exception {
        // Each step needs the one before it: getcode makes the server store a code for the phone,
        // register reads that code back from the store, register-replenish adds the nickname and
        // sex, and login returns the answer carrying the user object. All steps use one fixed
        // password.
        post("api/user/getcode", "phone", phone);
        post("api/user/register", "phone", phone, "password", "123456", "authCode", store().codes.get(phone));
        post("api/user/register-replenish", "phone", phone, "password", "123456", "username", nickname, "sex", sex);
        return post("api/user/login", "phone", phone, "password", "123456");
    }

    /** Signs the app in as that user, as LoginActivity does with the login answer. */
    protected static int logIn(JSONObject loginAnswer) throws Exception {
        // Stores the login answer's user object as the signed-in user and returns the id the
        // manager then reports.
        UserInfoManger.getInstance().setUser(loginAnswer.getJSONObject("user"));
        return UserInfoManger.getInstance().getId();
    }
}
