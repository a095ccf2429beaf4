// Stand-in for the China Telecom EGame billing SDK (cn.egame.terminal.paysdk.EgamePay). No operator
// billing can be had here: every pay is answered unpaid, unless a test names a tools alias as paid.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public class EgamePay {

	/** Answer for a pay that was not charged. */
	public static final int PAY_FAILED = -1;

	private static Activity _activity;
	private static String _paidToolsAlias;

	public static void init(Activity activity) {
		_activity = activity;
	}

	/**
	 * Answers once, on the calling thread: paid only for the alias a test set, else failed.
	 */
	public static void pay(Context context, HashMap<String, String> params, EgamePayListener listener) {
		String alias = params.get("toolsAlias");
		if (_activity != null && alias != null && alias.equals(_paidToolsAlias)) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, PAY_FAILED);
		}
	}

	/** Test hook: pays with this tools alias are answered paid (null: none). */
	public static void setPaidToolsAliasForTest(String alias) {
		_paidToolsAlias = alias;
	}
}
