/*
 * Runs purchase steps on its own looper thread. Messages posted to the handler from getHandler are
 * dispatched by TaskHandler to initAgent, authenticate, placeOrder or sendResult. Each step
 * replies by posting what, arg1 as a status code and obj as the request to the reply handler.
 * State is shared through static fields here, in PurchaseConfig and in SessionState. The thread
 * must be started and setReplyHandler called before the first message is handled.
 */
package mm.sms.purchasesdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.chinaMobile.MobileAgent;

import mm.sms.purchasesdk.auth.AuthManager;
import mm.sms.purchasesdk.auth.OrderSender;
import mm.sms.purchasesdk.session.SessionState;
import mm.sms.purchasesdk.util.LogUtil;
import mm.sms.purchasesdk.util.PurchaseConfig;
import mm.sms.purchasesdk.verify.AuthChecker;

public class PurchaseTaskThread extends HandlerThread {

	static boolean orderFailed = false;
	private static AuthManager authManager = null;

	Handler workHandler;
	Handler replyHandler;

	public PurchaseTaskThread(final String name) {
		super(name);
	}

	public static AuthManager getAuthManager() {
		return authManager;
	}

	/**
	 * Marks session step 1 and resets the status code to -1, then replies with what 0 and arg1
	 * 1000.
	 */
	void initAgent(final PurchaseRequest req) {
		LogUtil.info("TaskThread", "init() called");
		MobileAgent.init(PurchaseConfig.getContext(),
				PurchaseConfig.getAppId(), PurchaseConfig.getUserId());

		SessionState.step = 1;
		SessionState.update();

		PurchaseConfig.setStatusCode(-1);
		{
			final Message msg = replyHandler.obtainMessage();
			msg.what = 0;
			msg.obj = req;
			msg.arg1 = 1000;
			msg.sendToTarget();
		}
	}

	final void sendResult(final PurchaseRequest req, final int code) {
		final Message msg = replyHandler.obtainMessage();
		msg.what = 0;
		msg.arg1 = code;
		msg.obj = req;
		msg.sendToTarget();
	}

	public static boolean isOrderFailed() {
		return orderFailed;
	}

	/**
	 * Creates the AuthManager once and reuses it for later requests. On a failed check the reply
	 * carries whatever status code is current; on success the code is set to 1202 first. Both
	 * cases reply with what 2.
	 */
	final void authenticate(final PurchaseRequest req) {
		LogUtil.info("TaskThread", " enter auth  ");
		if (null == authManager) {
			authManager = new AuthManager();
		}

		SessionState.step = 2;
		SessionState.update();

		if (!AuthChecker.checkAuth(authManager)) {
			LogUtil.debug("TaskThread", "AuthManager checkAuth ret = null.code="
					+ PurchaseConfig.getStatusCode());
			final Message msg = replyHandler.obtainMessage();
			msg.what = 2;
			msg.arg1 = PurchaseConfig.getStatusCode();
			msg.obj = req;
			msg.sendToTarget();

		} else {
			PurchaseConfig.setStatusCode(1202);
			final Message msg = replyHandler.obtainMessage();
			msg.what = 2;
			msg.arg1 = PurchaseConfig.getStatusCode();
			msg.obj = req;
			msg.sendToTarget();
		}
	}

	/**
	 * Uses the AuthManager from an earlier authenticate call, which is null until one has run. The
	 * reply message is prepared here and handed to OrderSender instead of being sent directly.
	 */
	final void placeOrder(final PurchaseRequest req) {
		LogUtil.info("TaskThread", " enter order  ");

		PurchaseConfig.setSdkEnabled(false);
		final Message msg = replyHandler.obtainMessage();
		msg.what = 2;
		msg.arg1 = PurchaseConfig.getStatusCode();
		msg.obj = req;
		OrderSender.send(authManager, msg);
	}

	/**
	 * HandlerThread.getLooper returns null if the thread was never started, so start must come
	 * before the first call.
	 */
	public Handler getHandler() {
		if (workHandler == null) {
			init();
		}
		return workHandler;
	}

	public void setReplyHandler(final Handler replyHandler) {
		this.replyHandler = replyHandler;
	}

	public void init() {
		workHandler = new TaskHandler(this, this.getLooper());
	}

}
