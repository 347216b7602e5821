package app.bus;

import com.branenex.klbusproject.SerDetBooking;

/**
 * b and c both finish the booking screen and clear its interstitialAd; a, d and e deliberately do
 * nothing.
 */
public class SerDetBookingCallback extends c.b.b.a.a.k {
    public final SerDetBooking booking;
    public SerDetBookingCallback(SerDetBooking booking){
        this.booking=booking;
    }
    @Override
    public void b() {
        booking.finish();
        booking.interstitialAd = null;
    }
    @Override
    public void c(c.b.b.a.a.a_2 error){
        booking.finish();
        booking.interstitialAd = null;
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
