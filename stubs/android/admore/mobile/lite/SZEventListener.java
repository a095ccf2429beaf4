// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package android.admore.mobile.lite;

import android.content.Context;
import android.webkit.WebView;

/** Actions an ad's web page asks for; the subclass carries them out. */
public abstract class SZEventListener {

    public SZEventListener(Context context, WebView webView) {
    }

    public abstract void downloadApp(String url, String downloadUrl, String packageName);

    public abstract void launchApp(String appUri, String url);

    public abstract void launchWeiboApp(boolean isInstall, String url);

    public abstract void makeCall(String number);

    public abstract void openExternalBrowser(String url);

    public abstract void openInnerBrowser(String url);

    public abstract void sendMail(String email, String subject, String content);

    public abstract void sendSMS(String number, String body);

    public void completeAction() {
    }
}
