// Stand-in for the Facebook Audience Network SDK's InterstitialAd (the SDK is not available here).
// There is no ad server: an interstitial never loads, and a load reports no fill to the
// listener of its config when one was given.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        if (destroyed || config == null || config.listener == null) {
            return;
        }
        // The no-fill error reaches the listener synchronously, before loadAd returns, whereas the
        // SDK reports its result later, after its request to the ad server.
        config.listener.onError(this, AdError.noFill());
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
        destroyed = true;
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;
        final EnumSet<CacheFlag> cacheFlags;

        InterstitialLoadAdConfig(InterstitialAdListener listener, EnumSet<CacheFlag> cacheFlags) {
            this.listener = listener;
            this.cacheFlags = cacheFlags;
        }
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;
        private EnumSet<CacheFlag> cacheFlags;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> cacheFlags) {
            this.cacheFlags = cacheFlags;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener, cacheFlags);
        }
    }
}
