/*
 * Shows bus trips as cards in a RecyclerView and opens a trip's detail screen when its card is
 * tapped. Binding copies ten TripData fields into the card's text views and picks a bus icon from
 * the trip type text. Each bind attaches a TripClickListener holding this adapter and the holder.
 * On a tap it reads the values back from the card's views, stores them in this adapter's public
 * fields, and starts SerDetBooking with them. The Context passed in is used to start that
 * activity.
 */
package app.bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branenex.klbusproject.R;

import java.util.List;

public class TripAdapter extends RecyclerView.Adapter<TripAdapter.TripViewHolder>  {
    /**
     * Held by reference; size and binding read whatever the list holds at the time.
     */
    public final List<TripData> trips;
    public final Context context;
    /**
     * Written by TripClickListener on each tap, so they hold the most recently tapped trip's
     * values.
     */
    public String fromId, toId, seat, tripId, tripDate, routeId, tripTime, tripType, fare;


    public TripAdapter(List<TripData> trips, Context context) {
        this.trips = trips;
        this.context = context;
    }

    @NonNull
    @Override
    public TripAdapter.TripViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview,
                parent,false);
        return new TripViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }
    //assigning values to views
    @Override
    public void onBindViewHolder(@NonNull TripAdapter.TripViewHolder holder, int position) {

        // Every field, including ids and the date, is set on a view because the click listener
        // later reads the trip back from these views, not from the list.
        TripData currentTrip = trips.get(position);
        holder.routeView.setText(currentTrip.route);
        holder.timeView.setText(currentTrip.time);
        holder.typeView.setText(currentTrip.type);
        holder.viaView.setText(currentTrip.via);
        holder.fareView.setText(currentTrip.fare);
        holder.tripIdView.setText(currentTrip.tripId);
        holder.dateView.setText(currentTrip.date);
        holder.seatsView.setText(currentTrip.seats);
        holder.fromIdView.setText(currentTrip.fromId);
        holder.toIdView.setText(currentTrip.toId);

        // Substrings are tested in this order and the first hit wins. For example, "SUPER FAST
        // PASSENGER" contains both "SUPER FAST" and "FAST PASSENGER" and gets the super fast icon.
        // Any type matching none of the five gets the multi-axle icon.
        String val = holder.typeView.getText().toString();
        if(val.contains("SUPER FAST"))
            holder.iconView.setImageResource(R.drawable.busiconsf);
        else if(val.contains("FAST PASSENGER"))
            holder.iconView.setImageResource(R.drawable.busiconfp);
        else if(val.contains("SUPER EXPRESS"))
            holder.iconView.setImageResource(R.drawable.busiconsexp);
        else if(val.contains("SUPER DELUXE"))
            holder.iconView.setImageResource(R.drawable.busiconsdlx);
        else if(val.contains("FLOOR"))
            holder.iconView.setImageResource(R.drawable.busvolvolf);
        else
            holder.iconView.setImageResource(R.drawable.busiconmultiaxle);

        // A new listener is made on every bind. It reads the holder's views on tap, so it sees
        // whatever trip the recycled holder currently shows.
        holder.cardView.setOnClickListener(new TripClickListener(this, holder));
    }


    public static class TripViewHolder extends RecyclerView.ViewHolder {
        public final TextView routeView;
        public final TextView timeView;
        public final TextView typeView;
        public final TextView viaView;
        public final TextView fareView;
        public final TextView tripIdView;
        public final TextView dateView;
        public final TextView seatsView;
        public final TextView fromIdView;
        public final TextView toIdView;

        public final ImageView iconView;
        public final LinearLayout cardView;

        /**
         * Each view is looked up once when the holder is created.
         */
        public TripViewHolder(@NonNull View itemView) {
            super(itemView);
            routeView = itemView.findViewById(R.id.tripidtxt);
            timeView = itemView.findViewById(R.id.timetxt);
            typeView = itemView.findViewById(R.id.typetxt);
            viaView = itemView.findViewById(R.id.viatxt);
            fareView = itemView.findViewById(R.id.faretxt);
            tripIdView = itemView.findViewById(R.id.tripIDtemp);
            dateView = itemView.findViewById(R.id.dateTransfer);
            seatsView = itemView.findViewById(R.id.seatavail);
            fromIdView = itemView.findViewById(R.id.fidtrans);
            toIdView = itemView.findViewById(R.id.tidtrans);

            iconView = itemView.findViewById(R.id.imageView);

            cardView = itemView.findViewById(R.id.cardviewlayout);
        }
    }
}
