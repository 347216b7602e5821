package app.bus;

import com.branenex.klbusproject.TripDetailActivity;

/**
 * Dismissal and a failure to show both finish TripDetailActivity and clear its interstitialAd, so
 * either path ends the screen; the other callbacks do nothing.
 */
public class TripDetailCallback extends com.google.android.gms.ads.FullScreenContentCallback{
    public final TripDetailActivity activity;
    public TripDetailCallback(TripDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        activity.finish();
        activity.interstitialAd = null;
    }
    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error){
        activity.finish();
        activity.interstitialAd = null;
    }
    @Override
    public void onAdClicked(){
        // Don't care.
    }
    @Override
    public void onAdImpression(){
        // Don't care.
    }
    @Override
    public void onAdShowedFullScreenContent(){
        // Don't care.
    }
}
