// Stand-in for the China Mobile MM SMS purchase SDK's order sender (mm.sms.purchasesdk.auth.OrderSender).
// No billing SMS is sent here: the reply goes back with the status code it carries, so the order stays unpaid.
package mm.sms.purchasesdk.auth;

import android.os.Message;

import mm.sms.purchasesdk.util.LogUtil;

public class OrderSender {

	public static void send(AuthManager authManager, Message reply) {
		LogUtil.info("OrderSender", "no billing SMS sent, code=" + reply.arg1);
		reply.sendToTarget();
	}
}
