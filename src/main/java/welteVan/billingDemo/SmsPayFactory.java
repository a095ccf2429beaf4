package welteVan.billingDemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.telbevia.game.deadlyracing.R;
import com.unicom.dcLoader.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Billing entry of the game: picks the operator's billing by the SIM and forwards to it. A SIM of
 * another operator, or none, has no billing, and every pay is answered failed.
 */
public class SmsPayFactory {

	public interface SmsPurchaseListener {
		void onPurchaseSucceed();

		void onPurchaseInfo(String msg);

		void onPurchaseFailed(String msg);

		void onPurchaseCanceld();
	}

	public interface SmsExitGameListener {
		void onExitGameConfirmExit();

		void onExitGameCancelExit();
	}

	public interface SmsExitListener {
		void showCustomExitingGameDialog();
	}

	/**
	 * Takes the answer of either operator SDK and hands it on to the game's listener.
	 */
	public static class SmsPayListener implements EgamePayListener, Utils.UnipayPayResultListener {

		private final SmsPurchaseListener _listener;

		/**
		 * Each pay wraps the game's listener in a new instance.
		 */
		SmsPayListener(SmsPurchaseListener listener) {
			_listener = listener;
		}

		@Override
		public void paySuccess(Map<String, String> params) {
			_listener.onPurchaseSucceed();
		}

		@Override
		public void payFailed(Map<String, String> params, int errorCode) {
			// Only the numeric code reaches the game, e.g. "error 7".
			_listener.onPurchaseFailed("error " + errorCode);
		}

		@Override
		public void payResult(String payCode, int flag, String error) {
			// Every flag other than PAY_SUCCESS is reported as failed, with the SDK's error text.
			if (flag == Utils.PAY_SUCCESS) {
				_listener.onPurchaseSucceed();
			} else {
				_listener.onPurchaseFailed(error);
			}
		}
	}

	// MCC+MNC of the SIM operators
	private static final List<String> TELECOM = Arrays.asList("46003", "46005", "46011");
	/**
	 * getSimOperator gives MCC+MNC as one string; an empty one, with no SIM, matches neither list.
	 */
	private static final List<String> UNICOM = Arrays.asList("46001", "46006", "46009");

	private static SmsPayFactory _singleton;

	// null when the SIM's operator has no billing here
	private final SmsPayBase _smsPay;

	/**
	 * The operator is chosen once, here; a later SIM change is not seen until init runs again.
	 */
	private SmsPayFactory(Activity activity) {
		String operator = ((TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (TELECOM.contains(operator)) {
			_smsPay = SmsPayTelecom_EGame.initSingleton(activity);
		} else if (UNICOM.contains(operator)) {
			// SmsPayUnicom does not use the init listener; every pay brings its own.
			_smsPay = SmsPayUnicom.initSingleton(activity, null);
		} else {
			_smsPay = null;
		}
	}

	public static void init(Activity activity) {
		SmsPayConfigReader.getInstance(activity);
		// The config reader is created first, because getEnableMogoAds reads it through
		// getInstance(), which is null until then. Each init replaces the previous factory.
		_singleton = new SmsPayFactory(activity);
	}

	/**
	 * Returns null until init has been called.
	 */
	public static SmsPayFactory getInstance() {
		return _singleton;
	}

	public static boolean getEnableMogoAds() {
		// Throws NullPointerException if init has not run.
		return SmsPayConfigReader.getInstance().getEnableMogoAds();
	}

	public void pay(Context context, int payIndex, SmsPurchaseListener listener, boolean autoExit) {
		if (_smsPay == null) {
			// Without billing, the failure is reported at once on the caller's thread.
			listener.onPurchaseFailed("no billing for this SIM");
			return;
		}
		_smsPay.pay(context, payIndex, new SmsPayListener(listener), autoExit);
	}

	public void exitGame(final Context context, final SmsExitGameListener listener) {
		SmsExitListener exitListener = new SmsExitListener() {
			@Override
			public void showCustomExitingGameDialog() {
				showExitDialog(context, listener);
			}
		};
		if (_smsPay == null) {
			// With billing, the operator code decides whether our dialog is shown at all, through
			// this callback.
			exitListener.showCustomExitingGameDialog();
		} else {
			_smsPay.exitGame(context, exitListener);
		}
	}

	private void showExitDialog(final Context context, final SmsExitGameListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.smspayexitlayout, null);
		View moreGames = view.findViewById(R.id.moregamebutton);
		// Hidden because its click would dereference the null _smsPay.
		if (_smsPay == null) {
			moreGames.setVisibility(View.GONE);
		}
		moreGames.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_smsPay.viewMoreGames(context);
			}
		});
		new AlertDialog.Builder(context)
				.setTitle("确定退出游戏吗?")
				.setView(view)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onExitGameConfirmExit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onExitGameCancelExit();
					}
				})
				.show();
	}

	public boolean isMusicEnabled() {
		if (_smsPay == null) {
			// Without billing, music stays on.
			return true;
		}
		return _smsPay.isMusicEnabled();
	}

	// The operator SDKs here keep no state across pause and resume.
	public void onPause(Activity activity) {
	}

	public void onResume(Activity activity) {
	}
}
