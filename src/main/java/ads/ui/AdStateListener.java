/*
 * Callbacks that ad handlers use to report load, display, click, dismissal and error events.
 */
package ads.ui;

public interface AdStateListener {
    void onAdError(int i);
    void onAdClicked();
    void onAdDismissed();
    void onAdUnavailable();
    void onAdImpression();
    void onAdsLoaded();
}
