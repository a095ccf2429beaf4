// Stand-in for the China Mobile MM SMS purchase SDK's transaction id builder
// (mm.sms.purchasesdk.fingerprint.IdentifyApp): joins the parts, with no operator signature.
package mm.sms.purchasesdk.fingerprint;

public class IdentifyApp {

	public static String generateTransactionID(String time, String feeCode, String userId, String sequence,
			String imei, String imsi, String appKey) {
		return time + feeCode + userId + sequence + imei + imsi;
	}
}
