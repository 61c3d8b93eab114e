/*
 * Before each test, copies every file in stubs/data into a new temporary directory and starts an
 * ApiServer that serves that directory on the port of the app's api_base_url. After the test, the
 * server is stopped. Tests change answers with write and read them back with read, so the stub
 * files themselves are never touched. waitFor drives the main looper in a polling loop, so
 * callbacks the app posts run on the test thread.
 */
package nz.co.welvovik.android.aucklandblues;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import apiserver.ApiServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the API server stand-in, for one test, on a copy of stubs/data at the app's base URL.
 */
public class ApiServerRule extends ExternalResource {

    public File dataDir;
    private ApiServer server;

    @Override
    protected void before() throws IOException {
        dataDir = Files.createTempDirectory("apidata").toFile();
        // Only the top level of stubs/data is copied. A subdirectory there would make Files.copy
        // copy just the directory entry, not its contents.
        for (File file : new File("stubs/data").listFiles()) {
            Files.copy(file.toPath(), new File(dataDir, file.getName()).toPath());
        }
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        // Only the port comes from the base URL. The server listens on it, so the app's real
        // requests reach the server.
        server = new ApiServer(dataDir, Uri.parse(baseUrl).getPort());
        server.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Replaces one data file, e.g. write("homescreen.json", json). */
    public void write(String name, String content) throws IOException {
        Files.write(new File(dataDir, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    public String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the condition holds, as the app's responses arrive. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls about every 20 ms for up to 30 seconds. The main looper is idled before each
        // check, so the condition sees the effect of every callback posted since the last poll.
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}
