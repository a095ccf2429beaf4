/*
 * Base for one operator's billing: a subclass fills _payCodes and implements paying, exit
 * handling, more games and the music switch.
 */
package welteVan.billingDemo;

import android.content.Context;

/**
 * One operator's billing. Pay codes are indexed by pay index.
 */
public abstract class SmsPayBase {

	protected String[] _payCodes;

	public String getPayCode(int payIndex) {
		// An index outside the array throws.
		return _payCodes[payIndex];
	}

	public abstract void pay(Context context, int payIndex, SmsPayFactory.SmsPayListener listener, boolean autoExit);

	public abstract void exitGame(Context context, SmsPayFactory.SmsExitListener listener);

	public abstract void viewMoreGames(Context context);

	public abstract boolean isMusicEnabled();
}
