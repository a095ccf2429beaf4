/*
 * Prints its results as lines starting with HS: instead of asserting. main copies the first
 * argument into the hs.scores property and hands the class to StartMain.run. The run test then
 * prints the answer to each submitted pair, each row of the high-score page, the own-rank and
 * paging state, and the stored rows and received sessions after each play-session step.
 */
package com.calvera.hs.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calvera.hs.AnalysisUtil;
import com.calvera.hs.Cache;
import com.calvera.hs.GameboxUtil;
import com.calvera.hs.HighScore;
import com.calvera.hs.HighScoreTest;
import com.calvera.hs.R;
import com.calvera.hs.db.GameBoxDBHelper;
import com.calvera.hs.db.UsageRecord;
import com.calvera.hs.mock.MockActivity;
import com.calvera.racing.start.StartMain;
import com.solbelor.rpc.gamebox.GameBoxTransport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The high-score library's example, run by the README's hs-example command as StartMain runs the start: a plain
 * activity stands for the game, submits the name:score pairs of -Dhs.scores through the library's dialog, opens
 * MockActivity's high-score list and records a play session, against the score-server stand-in. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class HighScoreExample {
	public static void main(String[] args) {
		// hs.scores holds comma-separated name:score pairs, which the run test reads back.
		System.setProperty("hs.scores", args.length > 0 ? args[0] : "");
		StartMain.run(HighScoreExample.class);
	}

	/** A game records its play sessions through a subclass: AnalysisUtil's methods are protected. */
	static class PlayRecorder extends AnalysisUtil {
		void started(Context ctx) {
			userPlayStart(ctx);
		}

		void ended(Context ctx) {
			userPlayEnd(ctx);
		}
	}

	/**
	 * The latest reply seen by the handler, as rank N or failed; it is reset to null before each
	 * pair.
	 */
	private Object answer;

	@Test
	public void run() throws Exception {
		boolean hadCache = new File(Cache.CACHE_ROOT).exists();
		// the device's AsyncTask pool runs each task at once, so the list and the records print in order
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				answer = msg.what == GameboxUtil.SUBMIT_SUCCESSFUL ? "rank " + msg.obj : "failed";
			}
		};

		for (String pair : System.getProperty("hs.scores").split(",")) {
			// The last colon splits name from score, so a name may hold colons: a:b:70 gives name
			// a:b and score 70.
			int colon = pair.lastIndexOf(':');
			answer = null;
			// Toasts are reset for each pair so that an earlier pair's toast does not end this
			// pair's wait.
			ShadowToast.reset();
			new GameboxUtil(() -> handler).submit(game, Integer.parseInt(pair.substring(colon + 1).trim()));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dialog.findViewById(R.id.input)).setText(pair.substring(0, colon).trim());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Waits up to 500 times at 10 ms for either a handler answer or a toast, such as the
			// refusal of an empty name.
			for (int i = 0; i < 500 && answer == null && ShadowToast.getLatestToast() == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			String toast = ShadowToast.getLatestToast() == null ? "" : ", toast: " + ShadowToast.getTextOfLatestToast();
			System.out.println("HS: submit " + pair + " -> " + (answer == null ? "no answer" : answer) + toast);
		}

		Intent opened = shadowOf(Robolectric.buildActivity(MockActivity.class).setup().get()).getNextStartedActivity();
		HighScore list = Robolectric.buildActivity(HighScore.class, opened).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("HS: high scores of " + game.getPackageName());
		ListAdapter rows = list.getListAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list.getListView());
			System.out.println("HS:   " + text(row, R.id.rank) + "  " + text(row, R.id.name) + "  " + text(row, R.id.score));
		}
		View screen = list.getWindow().getDecorView();
		if (screen.findViewById(R.id.loading).getVisibility() == View.VISIBLE) System.out.println("HS:   " + text(screen, R.id.loading));
		System.out.println("HS: " + (screen.findViewById(R.id.myrank).getVisibility() == View.VISIBLE
				? text(screen, R.id.your_rank) + " " + text(screen, R.id.myrank) : "no rank of mine")
				+ "; prev " + (screen.findViewById(R.id.prev).isEnabled() ? "enabled" : "disabled")
				+ ", next " + (screen.findViewById(R.id.next).isEnabled() ? "enabled" : "disabled"));

		// Start, end, start: the first start is stored alone and the end is stored beside it. The
		// second start sends the pair as one session and leaves only itself stored.
		PlayRecorder recorder = new PlayRecorder();
		recorder.started(game);
		usage("userPlayStart");
		recorder.ended(game);
		usage("userPlayEnd");
		recorder.started(game);
		usage("userPlayStart");
		// Removes the flag cache folder only if it did not exist when run began.
		HighScoreTest.removeCacheDir(hadCache);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Prints stored usage rows as start#id or end#id, and each received session by fields 0, 1 and
	 * 3, which are package, device id and duration in ms.
	 */
	private static void usage(String step) {
		StringBuilder stored = new StringBuilder();
		for (UsageRecord r : GameBoxDBHelper.getUsageRecords()) {
			stored.append(r.recordType == UsageRecord.RECORD_TYPE_START ? " start#" : " end#").append(r._id);
		}
		StringBuilder sessions = new StringBuilder();
		for (Object[] s : GameBoxTransport.INSTANCE.analyticRecords) {
			sessions.append(" [").append(s[0]).append(' ').append(s[1]).append(' ').append(s[3]).append(" ms]");
		}
		System.out.println("HS: " + step + ": records stored:" + stored + "; sessions received:"
				+ (sessions.length() == 0 ? " none" : sessions));
	}
}
