/*
 * Submits a game score to the remote leaderboard through GameBoxTransport. submit asks for a
 * player name in a dialog, then submiting runs the upload behind a progress task and reports the
 * outcome to the ISubmitScore handler. submitInBackground uploads silently on a plain thread. The
 * device ID from AndroidUtil is required, and the saved name decides whether a user is created
 * first.
 */
package com.calvera.hs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.fenvifen.util.AndroidUtil;
import com.fenvifen.util.ProgressableRunnable;
import com.fenvifen.util.ProgressableTask;
import com.fenvifen.util.StringUtil;
import com.fenvifen.util.ToastUtil;
import com.fenvifen.util.preference.DefaultPreferenceUtil;

import java.util.Locale;

public class GameboxUtil {

	public static final String NAME = "gamebox_name";
	public static final String HIGH_SCORE = "high_score"; //用于存储单机版游戏的最高记录
	public static final String HIGH_SCORE_NAME = "high_score_name";  //用于存储本机最高记录玩家的昵称

	/**
	 * Static and shared by all instances; onCancel sets it to true and each submiting call resets
	 * it to false.
	 */
	public static boolean isTaskCanceled = false;
	private ISubmitScore _iSubmitScore = null;

	/**
	 * Message codes sent to the ISubmitScore handler; a success message carries the server rank in
	 * obj.
	 */
	public static final int SUBMIT_SUCCESSFUL = 999;
	public static final int SUBMIT_FAILED = 998;

	public GameboxUtil(ISubmitScore submitScore) {
		this._iSubmitScore = submitScore;
	}

	public void submitInBackground(final Context ctx, final String name,
			final int score, final boolean isNew) {
		final String imei = AndroidUtil.getAndroidUniqueID(ctx);
		// Without a device ID nothing is sent and the caller gets no feedback.
		if (StringUtil.isEmpty(imei)) {
			return;
		} else {
			new Thread() {
				public void run() {
					Locale locale = ctx.getResources().getConfiguration().locale;
					try {
						GameBoxTransport.INSTANCE.createUser(imei, name);
						GameBoxTransport.INSTANCE.submitGameScores(name,
								Constant.getPackageName(ctx), score, locale.getCountry(), imei);
					} catch (RpcException e) {
						// Only RpcException is caught; the failure is printed and is not reported
						// to any handler.
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	public void submit(final Context ctx, final int score) {
		LayoutInflater inflator = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflator.inflate(R.layout.gamebox_input_text, null);
		final EditText et = (EditText) view.findViewById(R.id.input);
		final String defaultName = DefaultPreferenceUtil.getString(ctx, NAME, "");
		if (StringUtil.isNotEmpty(defaultName)) {
			et.setText(defaultName);
		}
		
		new AlertDialog.Builder(ctx).setTitle(R.string.gamebox_input_name).setView(view)
				.setPositiveButton(R.string.gamebox_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String name = et.getText().toString();
						if (StringUtil.isNotEmpty(name)) {
							// needCreateUser is true when the typed name differs from the saved
							// one, for example saved "" and typed "Ann".
							submiting(ctx, name, score, !defaultName.equals(name));
						} else {
							ToastUtil.alertShort(ctx, R.string.gamebox_name_empty);
						}
					}
				}).setNegativeButton(R.string.gamebox_cancel, null).show();
	}

	protected void submiting(final Context ctx, final String name, final int score,
			final boolean needCreateUser) {
		final String imei = AndroidUtil.getAndroidUniqueID(ctx);
		if (StringUtil.isEmpty(imei)) {
			ToastUtil.alertShort(ctx, R.string.gamebox_get_imei_error);
		} else {
			if (needCreateUser) {
				// The new name is saved before the upload, so it becomes the dialog default even
				// if the upload fails.
				DefaultPreferenceUtil.setString(ctx, NAME, name);
			}

			isTaskCanceled = false;

			ProgressableRunnable runnable = new ProgressableRunnable() {
				public void run() {
					try {
						if (needCreateUser) {
							GameBoxTransport.INSTANCE.createUser(imei, name);
						}
						// 单机版多城市/多国家
						Locale locale = ctx.getResources().getConfiguration().locale;
						GameBoxTransport.INSTANCE.submitGameScores(name, Constant.getPackageName(ctx), score, locale.getCountry(), imei);

						int highscore = DefaultPreferenceUtil.getInt(ctx, HIGH_SCORE, 0);
						// The local best only moves up: with 120 stored, a score of 120 leaves
						// both the score and its name unchanged.
						if (score > highscore) {
							DefaultPreferenceUtil.setInt(ctx, HIGH_SCORE, score);
							DefaultPreferenceUtil.setString(ctx, HIGH_SCORE_NAME, name);
						}

						int rank = GameBoxTransport.INSTANCE.getRankByScore(
								Constant.getPackageName(ctx), score);
						Message message = _iSubmitScore.getHandler().obtainMessage(SUBMIT_SUCCESSFUL, rank);
						_iSubmitScore.getHandler().sendMessage(message);
					} catch (Exception e) {
						_iSubmitScore.getHandler().sendEmptyMessage(SUBMIT_FAILED);
					}
				}
				
				public void onCancel() {
					isTaskCanceled = true;
				}
			};

			ProgressableTask task = new ProgressableTask(ctx, runnable,
					R.string.gamebox_submit, R.string.gamebox_submitting,
					R.string.gamebox_cancel);
			task.start();
		}

	}
}
