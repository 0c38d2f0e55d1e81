/*
 * Exercises the whole refresh path against a local Python config server. The server is reached by
 * setting the JVM's HTTP proxy properties, so the upload's own URL need not change. It is fed a
 * temporary JSON file keyed by application id and prints each event it receives, which the tests
 * read line by line. One test checks the uploaded content, the listener call and the stored
 * answer. The other checks that throwing initializers and listeners, a file without this app and a
 * dead server all leave the stored state in place.
 */
package com.garleria.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs against the stand-in config server of stubs/, which the JVM's proxy settings point the
 * upload at.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * %s takes the application id; for an id a.b the file reads {"a.b": {"version": 4, "values":
     * {"answer": 42}}}.
     */
    private static final String CONFIG = "{\"%s\": {\"version\": 4, \"values\": {\"answer\": 42}}}";
    private final Context context = RuntimeEnvironment.getApplication();
    private Path data;
    private Process server;
    private BufferedReader serverOutput;

    private void startServer(String application) throws Exception {
        this.data = Files.createTempFile("config", ".json");
        Files.writeString(this.data, String.format(CONFIG, application));
        // Port 0 lets the server pick a free port, and merging stderr makes the first line read
        // its startup message.
        this.server = new ProcessBuilder("python3", "stubs/config_server.py", "0", this.data.toString()).redirectErrorStream(true).start();
        this.serverOutput = new BufferedReader(new InputStreamReader(this.server.getInputStream()));
        String port = this.serverOutput.readLine().replaceAll(".*127\\.0\\.0\\.1:(\\d+).*", "$1");
        // HttpURLConnection honours these system properties and sends plain http requests through
        // the proxy they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    @After
    public void stopServer() {
        if (this.server != null) {
            this.server.destroy();
        }
        // Cleared even when no server was started, so no later test inherits the proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void refreshUploadsTheEventAndStoresTheAnswer() throws Exception {
        startServer(this.context.getPackageName());
        RemoteConfig config = RemoteConfig.getInstance(this.context);
        // Before any answer the state lacks the key, so the default -1 comes back.
        assertEquals(-1, config.getState().getInt("answer", -1));
        List<Integer> heard = new ArrayList<>();
        CountDownLatch answered = new CountDownLatch(1);
        config.addStateListener(state -> {
            heard.add(state.getInt("answer", -1));
            answered.countDown();
        });
        // Both chained initializers must run, each adding its value to the same event.
        config.addInitializer(event -> event.putValue("first", "one")).addInitializer(event -> event.putValue("second", "two"));
        config.onRefresh();

        assertTrue(answered.await(20, TimeUnit.SECONDS));
        // Exactly one listener call, carrying the answer's 42.
        assertEquals(List.of(42), heard);
        String event = this.serverOutput.readLine();
        // The event line must carry the device model, the package name and both initializers'
        // values.
        for (String part : new String[]{"\"model\"", "\"" + this.context.getPackageName() + "\"", "\"one\"", "\"two\""}) {
            assertTrue(event, event.contains(part));
        }
        // The answer is stored just after the listeners run; a refresh loads it.
        for (int i = 0; i < 100 && config.getState().getInt("answer", -1) != 42; i++) {
            Thread.sleep(50);
            config.onRefresh();
        }
        assertEquals(42, config.getState().getInt("answer", -1));
        // The next answer stamps the stored version, 4.
        ((PeriodicTask.Callback) config).onTick();
        // Searches every stored preference value for the long 4, so the test needs no key name.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(this.context).getAll().containsValue(4L));
    }

    @Test
    public void failuresAreSkippedAndLeaveTheStoredState() throws Exception {
        startServer(this.context.getPackageName());
        // Not due yet, so the refresh loads the state and schedules no tick now; the test ticks.
        PeriodicTask.setLastRun(this.context, System.currentTimeMillis());
        RemoteConfig config = RemoteConfig.getInstance(this.context);
        config.onRefresh();
        List<PrefStore> heard = new ArrayList<>();
        // The first initializer throws, yet the second must still run, which the server output
        // confirms through its value.
        config.addInitializer(event -> {
            throw new IllegalStateException();
        }).addInitializer(event -> event.putValue("after", "failure"));
        // Likewise, a throwing listener must not stop the next one from hearing the answer.
        config.addStateListener(state -> {
            throw new IllegalStateException();
        }).addStateListener(heard::add);
        PeriodicTask.Callback tick = (PeriodicTask.Callback) config;

        tick.onTick();
        assertTrue(this.serverOutput.readLine().contains("\"failure\""));
        assertEquals(1, heard.size());
        // The file now has no entry for this app, so the next tick must not reach the listeners.
        Files.writeString(this.data, String.format(CONFIG, "an.unknown.app"));
        tick.onTick();
        this.server.destroy();
        // waitFor makes sure the process has exited before the next tick, so that tick's upload
        // fails.
        this.server.waitFor();
        tick.onTick();
        assertEquals(1, heard.size());
        config.onRefresh();
        // The answer stored earlier still loads, so none of the failures overwrote it.
        assertEquals(42, config.getState().getInt("answer", -1));
    }
}
