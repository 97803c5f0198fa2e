// Stand-in for the ad service: it serves no ads. Only the members the launcher uses are here.
package com.google.android.gms.ads;

/**
 * Told when a load of an AdView or InterstitialAd ends; the stand-in's loads always succeed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
