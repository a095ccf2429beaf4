// Stand-in for the China Mobile MM SMS purchase SDK's session state (mm.sms.purchasesdk.session.SessionState).
package mm.sms.purchasesdk.session;

import mm.sms.purchasesdk.util.LogUtil;

public class SessionState {

	public static int step;

	public static void update() {
		LogUtil.debug("SessionState", "step " + step);
	}
}
