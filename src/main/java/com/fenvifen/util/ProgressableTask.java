/*
 * Runs a ProgressableRunnable on a new thread while a modal progress dialog is up; start builds
 * and shows the dialog, and the worker posts its dismissal to the main looper when run ends.
 */
package com.fenvifen.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows a progress dialog while the runnable runs on a worker thread; its cancel button calls
 * the runnable's onCancel.
 */
public class ProgressableTask {

	private Context _ctx;
	private ProgressableRunnable _runnable;
	private int _titleRes;
	private int _messageRes;
	private int _cancelRes;
	/**
	 * Bound to the main looper, so the dismissal posted from the worker runs on the UI thread.
	 */
	private Handler _handler = new Handler(Looper.getMainLooper());

	public ProgressableTask(Context ctx, ProgressableRunnable runnable, int titleRes,
			int messageRes, int cancelRes) {
		_ctx = ctx;
		_runnable = runnable;
		_titleRes = titleRes;
		_messageRes = messageRes;
		_cancelRes = cancelRes;
	}

	public void start() {
		final ProgressDialog dialog = new ProgressDialog(_ctx);
		dialog.setTitle(_titleRes);
		dialog.setMessage(_ctx.getString(_messageRes));
		// The back key and outside touches cannot close it; only the cancel button or the end of
		// run does.
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, _ctx.getString(_cancelRes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						_runnable.onCancel();
					}
				});
		dialog.show();

		new Thread() {
			public void run() {
				try {
					_runnable.run();
				} finally {
					_handler.post(new Runnable() {
						public void run() {
							// The cancel button may already have closed it.
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
				}
			}
		}.start();
	}
}
