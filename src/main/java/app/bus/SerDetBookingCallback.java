package app.bus;

import com.branenex.klbusproject.SerDetBooking;

/**
 * Dismissal and a failure to show both finish the booking screen and clear its interstitialAd; the
 * other callbacks deliberately do nothing.
 */
public class SerDetBookingCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    public final SerDetBooking booking;
    public SerDetBookingCallback(SerDetBooking booking){
        this.booking=booking;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        booking.finish();
        booking.interstitialAd = null;
    }
    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error){
        booking.finish();
        booking.interstitialAd = null;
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
