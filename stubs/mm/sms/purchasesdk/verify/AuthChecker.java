// Stand-in for the China Mobile MM SMS purchase SDK's purchase authorisation check
// (mm.sms.purchasesdk.verify.AuthChecker). The operator's check can't be had here, so it always refuses.
package mm.sms.purchasesdk.verify;

import mm.sms.purchasesdk.auth.AuthManager;

public class AuthChecker {

	public static boolean checkAuth(AuthManager authManager) {
		return false;
	}
}
