package com.fenberel.fenberel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * The app's host for the tests and StartApp: runs the WordPress stand-in (stubs/wordpress) as its
 * own process on 127.0.0.1:443, starts MainActivity as the launcher does, and waits for the app's
 * answers on the main looper.
 */
final class AppHost {
    /**
     * The server process started here; null when none was started or after stopServer.
     */
    private static Process process;

    private AppHost() {
    }

    /** Starts the stand-in and opens the app. */
    static MainActivity launch() throws Exception {
        startServer();
        return open();
    }

    /** Creates Picasso's provider as Android does at start, and launches MainActivity. */
    static MainActivity open() {
        // Robolectric does not start content providers by itself, and Picasso.get() needs its
        // provider to have run first.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fenberel.fenberel.com.squareup.picasso");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static synchronized void startServer() throws Exception {
        // A server already listening on the port, from an earlier test or run, is reused.
        if (listening()) {
            return;
        }
        // Runs the server class on the test classpath, with its data file and keystore taken from
        // system properties.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "WordPressStub",
                System.getProperty("wordpress.data"), System.getProperty("wordpress.keystore"), "wordpress")
                .inheritIO().start();
        // Copied to a local so the hook still destroys this process after the field is reset.
        Process started = process;
        // Ends the server if the JVM exits without stopServer.
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        // Waits up to 300 × 100 ms = 30 s for the port, and returns even if it never opens.
        for (int i = 0; i < 300 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    static synchronized void stopServer() throws Exception {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }

    private static boolean listening() {
        // A connection that opens is taken as the server being up.
        try (Socket ignored = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Titles of the stand-in's posts that have any of the categories, newest first. */
    static List<String> siteTitles(int... categories) throws Exception {
        List<String> titles = new ArrayList<>();
        for (JSONObject post : sitePosts(categories)) {
            titles.add(post.getJSONObject("title").getString("rendered"));
        }
        return titles;
    }

    /** The stand-in's posts that have any of the categories, newest first. */
    static List<JSONObject> sitePosts(int... categories) throws Exception {
        JSONArray posts = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("wordpress.data"))),
                StandardCharsets.UTF_8)).getJSONArray("posts");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            // Commas on both sides keep 1 from matching 11: ",11," does not contain ",1,".
            String ids = "," + posts.getJSONObject(i).getJSONArray("categories").join(",") + ",";
            for (int category : categories) {
                if (ids.contains("," + category + ",")) {
                    found.add(posts.getJSONObject(i));
                    // A post with several matching categories is added only once.
                    break;
                }
            }
        }
        // The same order as Post.NEWEST_FIRST, by date text.
        found.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return found;
    }

    /** How many of Volley's dispatcher threads are alive: five a request queue. */
    static int volleyThreads() {
        return volleyDispatcherStacks().size();
    }

    /** The stack of each of Volley's live dispatcher threads. */
    private static List<StackTraceElement[]> volleyDispatcherStacks() {
        List<StackTraceElement[]> stacks = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // Volley starts one cache and four network dispatchers per queue, hence five.
            if (thread.getKey() instanceof NetworkDispatcher || thread.getKey() instanceof CacheDispatcher) {
                stacks.add(thread.getValue());
            }
        }
        return stacks;
    }

    /** The post_title of every row of a list, in order, each row bound as the list binds it. */
    static List<String> rowTitles(RecyclerView rows) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row gets its own holder, so no binding reuses another row's views.
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            titles.add(((TextView) row.itemView.findViewById(R.id.post_title)).getText().toString());
        }
        return titles;
    }

    /** Runs the main looper for a second, for answers already on their way. */
    static void settle() throws InterruptedException {
        // 40 rounds of 25 ms: one second.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Run after every test: runs the main looper until every request that the app started is answered
     * and delivered (Volley's dispatchers all wait on their queues and the looper is empty four times in
     * a row), or ten seconds have passed, so that no answer lands in the next test.
     */
    static void finishRequests() throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < 4 && i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            // Any busy round sets the count back to zero.
            quiet = volleyIdle() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    private static boolean volleyIdle() {
        for (StackTraceElement[] stack : volleyDispatcherStacks()) {
            boolean waiting = false;
            for (StackTraceElement frame : stack) {
                // A dispatcher blocked in its queue's take() has no request in hand.
                waiting |= frame.getMethodName().equals("take");
            }
            if (!waiting) {
                return false;
            }
        }
        return true;
    }

    /** Runs the main looper until the condition holds or ten seconds have passed. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 25 ms: ten seconds.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
