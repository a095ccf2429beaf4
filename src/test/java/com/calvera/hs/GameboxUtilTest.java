/*
 * Tests GameboxUtil's score submit flow. submit opens a name dialog, and its positive button sends
 * the name and score to GameBoxTransport.INSTANCE. The result comes back as a Message on the
 * handler the util is given, with the rank in obj on success. On success the score and names are
 * also saved in preferences. An empty name is refused with a toast before anything is sent.
 */
package com.calvera.hs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.EditText;
import com.fenvifen.util.preference.DefaultPreferenceUtil;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameboxUtilTest {
    private final GameBoxTransport server = GameBoxTransport.INSTANCE;
    private final List<Object[]> answers = new ArrayList<>();
    private Activity activity;
    private String pkg;

    /**
     * The transport is a shared singleton, so its scores and users are cleared before each test.
     * The device id is set so that submissions are keyed to device-1.
     */
    @Before
    public void setUp() throws Exception {
        server.scores.clear();
        server.users.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        pkg = activity.getPackageName();
    }

    /**
     * Types a name into the latest alert dialog, presses its positive button, then runs pending
     * main-looper work; answers collects each reply's what and obj.
     */
    private void submitAs(String name, int score) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                answers.add(new Object[] {msg.what, msg.obj});
            }
        };
        // GameboxUtil gets its handler through the lambda, so replies land in this test's handler.
        new GameboxUtil(() -> handler).submit(activity, score);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submitWithANameSavesTheScoreAndShowsItsRank() throws Exception {
        server.submitGameScores("Bo", pkg, 900, "DE", "device-2");
        server.submitGameScores("Cy", pkg, 100, "FR", "device-3");

        submitAs("Ann", 500);
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper until the
        // handler has an answer.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(GameboxUtil.SUBMIT_SUCCESSFUL, answers.get(0)[0]);
        // Scores of 900, 500 and 100 put Ann second, so the rank in obj is 2 and she is index 1 of
        // the top list.
        assertEquals(2, answers.get(0)[1]);
        assertEquals("Ann", server.users.get("device-1"));
        assertEquals("Ann", server.getTopScoresOfGame(pkg, 8, 0).get(1).userName);
        assertEquals(500, DefaultPreferenceUtil.getInt(activity, GameboxUtil.HIGH_SCORE, 0));
        assertEquals("Ann", DefaultPreferenceUtil.getString(activity, GameboxUtil.HIGH_SCORE_NAME, ""));
        assertEquals("Ann", DefaultPreferenceUtil.getString(activity, GameboxUtil.NAME, ""));
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsSent() {
        submitAs("", 500);
        assertEquals(activity.getString(R.string.gamebox_name_empty), ShadowToast.getTextOfLatestToast());
        assertNull(server.scores.get(pkg));
        assertTrue(server.users.isEmpty());
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        assertTrue(answers.isEmpty());
    }
}
