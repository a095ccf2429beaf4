/*
 * Supplies the Handler where GameboxUtil posts SUBMIT_SUCCESSFUL or SUBMIT_FAILED messages.
 */
package com.calvera.hs;

import android.os.Handler;

public interface ISubmitScore {
	public Handler getHandler();
}
