// Stand-in for the China Mobile MM SMS purchase SDK's request (mm.sms.purchasesdk.PurchaseRequest);
// the task thread only carries it along in its messages.
package mm.sms.purchasesdk;

public class PurchaseRequest {
}
