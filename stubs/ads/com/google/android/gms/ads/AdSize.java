// Stand-in for the ad service: it serves no ads. Only the members the launcher uses are here.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Carries no width or height, unlike the real banner size.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
