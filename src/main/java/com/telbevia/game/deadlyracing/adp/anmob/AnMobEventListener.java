/*
 * Carries out the actions SZEventListener dispatches from an ad's WebView: downloading, launching
 * an app, launchWeiboApp, dialing, opening a browser, and sending mail or SMS. Each action starts
 * the matching Android intent from the adapter's activity. On success the handlers call
 * completeAction and adapter.onActionFinished, in varying order and not always both. The download
 * action can instead hand off to a confirmation dialog. Failures either fall back to a plain VIEW
 * intent on the URL or are logged and dropped.
 */
package com.telbevia.game.deadlyracing.adp.anmob;

import android.admore.mobile.lite.SZEventListener;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.telbevia.game.deadlyracing.av.DeadlyracingWebView;
import com.telbevia.game.deadlyracing.controller.ClickSingletonRegistry;
import com.telbevia.game.deadlyracing.controller.service.UpdateService;
import com.telbevia.game.deadlyracing.util.L;

/**
 * @ClassName: AnMobEventListener
 * @Description: AnMob，自定义事件
 * @File AnMobEventListener.java
 */
final class AnMobEventListener extends SZEventListener {

    final AnMobAPIAdapter adapter;

    public AnMobEventListener(AnMobAPIAdapter adapter, Context context, WebView webView) {
        super(context, webView);
        this.adapter = adapter;
    }

    @Override
    public final void downloadApp(final String url, String downloadUrl, String packageName) {
        L.d("AdsMOGO SDK", "downloadApp:>" + url);
        // A null or empty URL returns at once, calling neither completeAction nor
        // onActionFinished.
        if (TextUtils.isEmpty(url)) {
            L.e("AdsMOGO SDK", "downloadApp url is null");
            return;
        }
        // completeAction runs before any prompt, so it has already happened whether or not the
        // user confirms.
        completeAction();
        if (adapter.configData.getDownloadIsShowDialog()) {
            // 先提示是否要下载，Yes,再下载
            String title;
            String message;
            String ok;
            String cancel;
            // Uses Chinese text when the country code is "cn" in any letter case, and English
            // otherwise.
            if (adapter.configCenter.getCountryCode().equalsIgnoreCase("cn")) {
                title = "提示";
                message = "确定要下载吗?";
                ok = "确认";
                cancel = "取消";
            } else {
                title = "Message";
                message = "Are you sure you want to download?";
                ok = "OK";
                cancel = "Cancel";
            }
            // The confirm listener gets this listener and the URL. onActionFinished is not called
            // on the dialog path here.
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
            builder.setMessage(message).setTitle(title).setPositiveButton(ok, new DownloadConfirmListener(this, url))
                    .setNegativeButton(cancel, new DownloadCancelListener(this));
            builder.create();
            builder.show();
        } else {
            // 不提示直接下载
            try {
                // Without a prompt, the URL goes to UpdateService in the intent extras. If
                // starting the service throws, the URL is opened with a plain VIEW intent, and
                // that fallback is not itself guarded.
                Intent intent = new Intent(adapter.activity, UpdateService.class);
                intent.putExtra("mogo_title", "APK");
                intent.putExtra("mogo_link", url);
                intent.putExtra("aduuValidaction", "3");
                adapter.activity.startService(intent);
                adapter.onActionFinished();
            } catch (Exception ex) {
                L.e("AdsMOGO SDK", "adsmogo not UpdateService");
                Intent it = new Intent();
                it.setAction("android.intent.action.VIEW");
                it.setData(Uri.parse(url));
                adapter.activity.startActivity(it);
                adapter.onActionFinished();
            }
        }
    }

    @Override
    public final void launchApp(String appUri, String url) {
        L.d("AdsMOGO SDK", "launchApp:" + url);
        try {
            // Tries the app URI first and, on any failure, the web URL, ignoring a second failure.
            // completeAction follows only a successful app launch, while onActionFinished runs in
            // every case.
            Uri uri = Uri.parse(appUri);
            Intent localIntent = new Intent("android.intent.action.VIEW", uri);
            adapter.activity.startActivity(localIntent);
            completeAction();
        } catch (Exception ex) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                adapter.activity.startActivity(intent);
            } catch (Exception e1) {
            }
        }
        adapter.onActionFinished();
    }

    @Override
    public final void launchWeiboApp(boolean isInstall, String url) {
        L.d("AdsMOGO SDK", "launchWeiboApp");
        // When the app is installed, the action is only completed and no intent is started.
        // Otherwise the URL is opened and any failure is ignored. onActionFinished runs either
        // way.
        if (isInstall) {
            completeAction();
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                adapter.activity.startActivity(intent);
            } catch (Exception e) {
            }
        }
        adapter.onActionFinished();
    }

    @Override
    public final void makeCall(String number) {
        L.d("AdsMOGO SDK", "makeCall");
        try {
            // DIAL opens the dialer with the number filled in rather than placing a call. Both
            // completion calls run only if startActivity succeeds.
            Intent localIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                    + number));
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.activity.startActivity(localIntent);
            adapter.onActionFinished();
            completeAction();
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Can't call");
        }
    }

    @Override
    public final void openExternalBrowser(String url) {
        L.d("AdsMOGO SDK", "openExternalBrowser:" + url);
        // As with the other intents, a failed start is logged and neither completion call is made.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            adapter.activity.startActivity(intent);
            adapter.onActionFinished();
            completeAction();
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Cannot  openExternalBrowser");
        }
    }

    @Override
    public final void openInnerBrowser(String url) {
        L.d("AdsMOGO SDK", "openInnerBrowser");
        // An empty URL returns early without either completion call.
        if (TextUtils.isEmpty(url)) {
            L.e("AdsMOGO SDK", "downloadApp url is null");
            return;
        }
        completeAction();
        ClickSingletonRegistry.init();// 类初始化
        // The listener's toString is the key the adapter is stored under in
        // ClickSingletonRegistry, and it is passed to DeadlyracingWebView in the
        // "sendClickSingleton" extra.
        String clickKey = this.toString();
        try {
            Intent localIntent = new Intent(adapter.activity, DeadlyracingWebView.class);
            Bundle bundle = new Bundle();
            bundle.putString("link", url);
            ClickSingletonRegistry.getClickAdapters().put(clickKey, adapter); // 加入集合中
            bundle.putString("sendClickSingleton", clickKey);
            localIntent.putExtras(bundle);
            adapter.activity.startActivity(localIntent);
        } catch (Exception e) {
            // If the web view cannot start, the registry entry is removed and the URL is opened
            // with VIEW. onActionFinished is called only on this fallback.
            ClickSingletonRegistry.getClickAdapters().remove(clickKey);// 找不到webView界面，清空
            Intent i = new Intent();
            i.setAction("android.intent.action.VIEW");
            i.setData(Uri.parse(url));
            adapter.activity.startActivity(i);
            adapter.onActionFinished();
        }
    }

    @Override
    public final void sendMail(String email, String subject, String content) {
        L.d("AdsMOGO SDK", "sendMail");
        try {
            // The recipient goes in a one-element array, and the message/rfc822 type asks for
            // mail-capable handlers.
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            String[] tos = {email};
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            i.putExtra(android.content.Intent.EXTRA_TEXT, content);
            i.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
            i.setType("message/rfc822");
            adapter.activity.startActivity(i);
            adapter.onActionFinished();
            completeAction();
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Cannot  sendMail");
        }
    }

    @Override
    public final void sendSMS(String number, String body) {
        L.d("AdsMOGO SDK", "sendSMS");
        try {
            // The smsto: URI carries the number, and the text goes in the sms_body extra.
            Intent localIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"
                    + number));
            localIntent.putExtra("sms_body", body);
            adapter.activity.startActivity(localIntent);
            adapter.onActionFinished();
            completeAction();
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Cannot send a message");
        }
    }
}
