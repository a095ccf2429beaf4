/*
 * Handles work messages on the purchase thread by what: 0 runs initAgent, 2 routes an order
 * request, 7 replies with 1000. Any other value reaches only the base handler.
 */
package mm.sms.purchasesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mm.sms.purchasesdk.util.LogUtil;
import mm.sms.purchasesdk.util.PurchaseConfig;

class TaskHandler extends Handler {

	final PurchaseTaskThread owner;

	TaskHandler(final PurchaseTaskThread taskThread,
			final Looper looper) {
		super(looper);
		owner = taskThread;
	}

	@Override
	public void handleMessage(final Message msg) {
		final PurchaseRequest request = (PurchaseRequest) msg.obj;
		LogUtil.info("TaskThread", "ReqHandler Handler id:"
				+ Thread.currentThread().getId());
		LogUtil.info("TaskThread", "ReqHandler Handler name:"
				+ Thread.currentThread().getName());
		switch (msg.what) {
		case 0: // Init--start
			owner.initAgent(request);
			break;
		case 2:
			
			LogUtil.info("TaskThread", "ORDER_REQUEST ");
			// Reset for every order request, so isOrderFailed only reflects the most recent one.
			PurchaseTaskThread.orderFailed = false;
			final int preResultCode = msg.arg1;
			
			PurchaseConfig.setStatusCode(-1);
			
			
			// An arg1 of 0 leads to authentication. Any other value flags the order as failed and
			// calls placeOrder, which reads the status code just reset to -1.
			if (preResultCode == 0) {
				owner.authenticate(request);
			} else {
				PurchaseTaskThread.orderFailed = true;
				owner.placeOrder(request);
			}
			break;
		case 7:
			owner.sendResult(request, 1000);
			break;
		}
		super.handleMessage(msg);
	}
}
