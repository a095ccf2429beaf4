// Stand-in for the China Telecom EGame billing SDK's pay listener (cn.egame.terminal.paysdk).
package cn.egame.terminal.paysdk;

import java.util.Map;

/**
 * Receives the one answer of an {@link EgamePay#pay} call, with the params the call was given.
 */
public interface EgamePayListener {

	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorCode);
}
