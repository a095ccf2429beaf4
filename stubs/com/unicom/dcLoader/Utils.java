// Stand-in for the China Unicom billing SDK (com.unicom.dcLoader.Utils). No operator billing can be had
// here: every pay is answered unpaid, unless a test names a pay code as paid.
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {

	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAILED = 2;

	/** Receives the one answer of a {@link Utils#pay} call. */
	public interface UnipayPayResultListener {
		void payResult(String payCode, int flag, String error);
	}

	private static Utils _instance;
	private static String _paidCode;

	private Context _context;

	public static Utils getInstances() {
		if (_instance == null) {
			_instance = new Utils();
		}
		return _instance;
	}

	public void initSDK(Context context, int mode) {
		_context = context;
	}

	/**
	 * Answers once, on the calling thread: paid only for the code a test set, else failed.
	 */
	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		if (_context != null && payCode != null && payCode.equals(_paidCode)) {
			listener.payResult(payCode, PAY_SUCCESS, null);
		} else {
			listener.payResult(payCode, PAY_FAILED, "no operator billing");
		}
	}

	/** Test hook: pays with this code are answered paid (null: none). */
	public static void setPaidCodeForTest(String payCode) {
		_paidCode = payCode;
	}
}
