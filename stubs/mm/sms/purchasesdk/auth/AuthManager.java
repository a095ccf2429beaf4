// Stand-in for the China Mobile MM SMS purchase SDK's auth state (mm.sms.purchasesdk.auth.AuthManager).
package mm.sms.purchasesdk.auth;

public class AuthManager {
}
