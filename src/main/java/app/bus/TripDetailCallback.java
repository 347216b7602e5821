package app.bus;

import com.branenex.klbusproject.TripDetailActivity;

/**
 * b and c both finish TripDetailActivity and clear its interstitialAd, so either path ends the
 * screen; a, d and e do nothing.
 */
public class TripDetailCallback extends c.b.b.a.a.k{
    public final TripDetailActivity activity;
    public TripDetailCallback(TripDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void b() {
        activity.finish();
        activity.interstitialAd = null;
    }
    @Override
    public void c(c.b.b.a.a.a_2 error){
        activity.finish();
        activity.interstitialAd = null;
    }
    @Override
    public void a(){
        // Don't care.
    }
    @Override
    public void d(){
        // Don't care.
    }
    @Override
    public void e(){
        // Don't care.
    }
}
