// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.adp;

import android.view.ViewGroup;

import com.telbevia.game.deadlyracing.itl.DeadlyracingConfigInterface;
import com.telbevia.game.deadlyracing.model.obj.Ration;

import java.lang.ref.WeakReference;

public abstract class DeadlyracingAdapter {

    /** Told of a banner request's end. */
    public interface CoreListener {
        void requestAdFail(ViewGroup adView);

        void requestAdSuccess(ViewGroup adView, int type);
    }

    protected CoreListener adsMogoCoreListener;
    protected WeakReference<DeadlyracingConfigInterface> adsMogoConfigInterfaceReference;
    private Ration ration;

    public DeadlyracingAdapter(DeadlyracingConfigInterface configInterface, Ration ration) {
        this.adsMogoConfigInterfaceReference = new WeakReference<DeadlyracingConfigInterface>(configInterface);
        this.ration = ration;
    }

    public Ration getRation() {
        return ration;
    }

    protected void shoutdownTimer() {
    }

    protected void startFullTimer() {
    }

    public void clearCache() {
    }

    public abstract void finish();

    public abstract Ration click();

    public abstract void handle();

    public void requestTimeOut() {
    }

    public void showInterstitialAd() {
    }

    void onStaleDatedTimeOut() {
    }

    protected void sendInterstitialCloseed(boolean isReal) {
    }

    protected void sendInterstitialClickCount() {
    }

    protected void sendInterstitialRequestResult(boolean success) {
    }

    protected void sendInterstitialShowSucceed() {
    }
}
