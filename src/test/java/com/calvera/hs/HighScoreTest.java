/*
 * Tests the HighScore list activity. Scores seeded in GameBoxTransport.INSTANCE are shown in pages
 * of eight with rank, score and a medal for the top rows. The player's own rank comes from the
 * stored HIGH_SCORE, and the prev and next buttons are disabled at the list's ends. A second test
 * serves a PNG from a local HTTP server at FLAG_BASE to check that a row's flag loads in the
 * background and replaces its spinner.
 */
package com.calvera.hs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.calvera.hs.mock.MockActivity;
import com.fenvifen.util.preference.DefaultPreferenceUtil;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
    private final GameBoxTransport server = GameBoxTransport.INSTANCE;
    /**
     * Read when the test instance is made, before the test body runs, so the teardown can tell a
     * folder the test made from one already present.
     */
    private final boolean hadCacheDir = new File(Cache.CACHE_ROOT).exists();
    private String pkg;

    @Before
    public void setUp() {
        server.scores.clear();
        // AsyncTasks run inline, so the list data is loaded once the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        pkg = RuntimeEnvironment.getApplication().getPackageName();
    }

    @After
    public void removeCacheDirMadeByTheTest() {
        removeCacheDir(hadCacheDir);
    }

    /** Removes the flag cache folder that HighScore makes, unless it was there before. */
    public static void removeCacheDir(boolean hadCacheDir) {
        File dir = new File(Cache.CACHE_ROOT);
        // Deletes files one level deep, then the folder, then its parent; File.delete fails on a
        // non-empty folder, so the parent goes only if nothing else is in it.
        if (!hadCacheDir && dir.exists()) {
            for (File f : dir.listFiles()) f.delete();
            dir.delete();
            dir.getParentFile().delete();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPagesOfEightWithMedalsAndMyRank() throws Exception {
        // Ten players, p0 to p9, score 1000 down to 100 in steps of 100.
        for (int i = 0; i < 10; i++) server.submitGameScores("p" + i, pkg, 1000 - 100 * i, "", "d" + i);
        // A stored high score of 550 lies below p4's 600 and above p5's 500, so the expected own
        // rank is 6.
        DefaultPreferenceUtil.setInt(RuntimeEnvironment.getApplication(), GameboxUtil.HIGH_SCORE, 550);

        // Creating MockActivity starts HighScore; its next started intent is used to build
        // HighScore the way MockActivity opened it.
        Intent opened = shadowOf(Robolectric.buildActivity(MockActivity.class).setup().get()).getNextStartedActivity();
        HighScore hs = Robolectric.buildActivity(HighScore.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter page = hs.getListAdapter();
        assertEquals(8, page.getCount());
        View first = page.getView(0, null, hs.getListView());
        assertEquals("p0", text(first, R.id.name));
        assertEquals(hs.getString(R.string.gamebox_rank) + 1, text(first, R.id.rank));
        assertEquals(hs.getString(R.string.gamebox_score) + 1000, text(first, R.id.score));
        // Rank 1 shows a medal image and rank 4 shows none.
        assertEquals(View.VISIBLE, first.findViewById(R.id.rank_img).getVisibility());
        assertEquals(View.GONE, page.getView(3, null, hs.getListView()).findViewById(R.id.rank_img).getVisibility());
        assertEquals("6", ((TextView) hs.findViewById(R.id.myrank)).getText().toString());
        Button prev = hs.findViewById(R.id.prev);
        Button next = hs.findViewById(R.id.next);
        assertFalse(prev.isEnabled());
        assertTrue(next.isEnabled());

        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page = hs.getListAdapter();
        // The second page holds the last two of the ten scores, starting at rank 9.
        assertEquals(2, page.getCount());
        assertEquals(hs.getString(R.string.gamebox_rank) + 9, text(page.getView(0, null, hs.getListView()), R.id.rank));
        assertTrue(prev.isEnabled());
        assertFalse(next.isEnabled());
    }

    @Test
    public void aRowsFlagIsLoadedInTheBackground() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(30, 20, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        HttpServer flags = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        flags.createContext("/flags/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        flags.start();
        String base = GameBoxTransport.FLAG_BASE;
        // FLAG_BASE is static, so it points at the local server only inside the try and is
        // restored in finally, where the server is also stopped.
        GameBoxTransport.FLAG_BASE = "http://127.0.0.1:" + flags.getAddress().getPort() + "/flags/";
        try {
            // This is the only score, so it is row 0.
            server.submitGameScores("Ann", pkg, 10, Locale.CHINA.getCountry(), "d1");
            HighScore hs = Robolectric.buildActivity(HighScore.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View row = hs.getListAdapter().getView(0, null, hs.getListView());
            ImageView flag = row.findViewById(R.id.flag);
            View spinner = row.findViewById(R.id.progress_bar);
            // The flag loads in the background, so the loop polls up to 500 times at 10 ms until
            // the spinner leaves view.
            for (int i = 0; i < 500 && spinner.getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.GONE, spinner.getVisibility());
            // A width of 30 shows the drawable was decoded from the served 30x20 PNG.
            assertEquals(30, ((BitmapDrawable) flag.getDrawable()).getBitmap().getWidth());
        } finally {
            GameBoxTransport.FLAG_BASE = base;
            flags.stop(0);
        }
    }
}
