/*
 * Handles a tap on a trip card. It copies the values shown in the tapped holder's views into the
 * adapter's public fields, then starts SerDetBooking with those values as intent extras. Because
 * it reads the views at tap time rather than a captured TripData, the values always match what the
 * holder currently displays.
 */
package app.bus;

import android.content.Intent;
import android.view.View;

import com.branenex.klbusproject.SerDetBooking;

public class TripClickListener implements View.OnClickListener {

    public final TripAdapter adapter;
    public final TripAdapter.TripViewHolder holder;

    public TripClickListener(TripAdapter adapter, TripAdapter.TripViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Each value is read from the holder's text view and stored on the shared adapter before
        // the intent is built from those same fields.
        adapter.routeId = holder.routeView.getText().toString();
        adapter.tripTime = holder.timeView.getText().toString();
        adapter.tripType = holder.typeView.getText().toString();
        adapter.fare = holder.fareView.getText().toString();
        adapter.tripId = holder.tripIdView.getText().toString();
        adapter.tripDate = holder.dateView.getText().toString();
        adapter.seat = holder.seatsView.getText().toString();
        adapter.fromId = holder.fromIdView.getText().toString();
        adapter.toId = holder.toIdView.getText().toString();
        // Started through the adapter's Context. The extra keys here must match the ones
        // SerDetBooking reads.
        Intent intent = new Intent(adapter.context, SerDetBooking.class);
        intent.putExtra("TriprouteID", adapter.routeId);
        intent.putExtra("TripType", adapter.tripType );
        intent.putExtra("TripTime",adapter.tripTime);
        intent.putExtra("TripFare",adapter.fare);
        intent.putExtra("TripID",adapter.tripId);
        intent.putExtra("TripDate",adapter.tripDate);
        intent.putExtra("TripSeat",adapter.seat);
        intent.putExtra("FromID",adapter.fromId);
        intent.putExtra("ToID",adapter.toId);
        adapter.context.startActivity(intent);
    }
}
