/*
 * Fills each trip card from one TripData row and gives the card a tap handler. onCreateViewHolder
 * inflates the cardviewtwo layout, and TripHolder looks up its views once. onBindViewHolder then
 * picks the bus icon from the type text, copies route, times, via, type and href into the views,
 * and attaches a new BusClickListener. That listener gets the adapter and the holder. When tapped,
 * it reads the texts back out of the holder's views and starts the detail screen through the
 * adapter's context, so the views, not the list, carry the data to the click.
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

/**
 * Lists TripData rows and opens TripDetailActivity when a card is tapped; context is kept for
 * starting that activity.
 */
public class BusAdapter extends RecyclerView.Adapter<BusAdapter.TripHolder> {
    /**
     * Kept as passed, not copied: getItemCount and onBindViewHolder read the caller's list as it
     * is at each call.
     */
    public final List<TripData> items;
    public final Context context;
    /**
     * Caches each card's view lookups so binding does not search the layout again for every row.
     */
    public static class TripHolder extends RecyclerView.ViewHolder{
        public final LinearLayout cardLayout;
        public final TextView routeText;
        public final TextView timeText;
        public final TextView endTimeText;
        public final TextView viaText;
        public final TextView typeText;
        public final ImageView typeImage;
        /**
         * Holds the trip's href in the row so the click listener can read it back.
         */
        public final TextView hrefText;
        /**
         * Each id must exist in cardviewtwo; a missing one leaves its field null, and the first
         * bind that uses it throws NullPointerException.
         */
        public TripHolder(View view){
            super(view);
            cardLayout=view.findViewById(R.id.cardviewtwolayout);
            routeText=view.findViewById(R.id.routeViewer);
            timeText=view.findViewById(R.id.timeviewer);
            endTimeText=view.findViewById(R.id.endtimer);
            viaText=view.findViewById(R.id.viaviewer);
            typeText=view.findViewById(R.id.typeViewer);
            typeImage=view.findViewById(R.id.typeImageview);
            hrefText=view.findViewById(R.id.hreftransfer);
        }

    }
    public BusAdapter(List<TripData>items,Context context){
        this.items=items;
        this.context=context;
    }

    @NonNull
    @Override
    public TripHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the card's layout params are read against it.
        View view=inflater.inflate(R.layout.cardviewtwo,parent,false);
        return new TripHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull TripHolder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1.
        TripData s=items.get(position);
        // Labels must match exactly, including the trailing space; any other type, such as "Super
        // Fast" without it, falls back to the generic busicon. A null type throws
        // NullPointerException, as any switch on a String does.
        switch (s.type) {
            case "Super Fast ":
                holder.typeImage.setImageResource(R.drawable.busiconsf);
                break;
            case "Low Floor Non AC ":
                holder.typeImage.setImageResource(R.drawable.busiconnonac);
                break;
            case "Ananthapuri Fast ":
            case "Limited Stop Fast Passenger ":
            case "Point to Point Fast Passenger ":
            case "Fast Passenger ":
                holder.typeImage.setImageResource(R.drawable.busiconfp);
                break;
            case "Town to Town Ordinary ":
            case "Limited Stop Ordinary ":
            case "Ordinary ":
                holder.typeImage.setImageResource(R.drawable.busiconordinary);
                break;
            case "Minnal Super Deluxe ":
                holder.typeImage.setImageResource(R.drawable.busiconminnal);
                break;
            case "Garuda Maharaja Scania ":
            case "Garuda King Class Volvo ":
                holder.typeImage.setImageResource(R.drawable.busiconmultiaxle);
                break;
            case "Low Floor AC Volvo ":
            case "Silver Line Jet ":
                holder.typeImage.setImageResource(R.drawable.busvolvolf);
                break;
            case "Super Deluxe ":
                holder.typeImage.setImageResource(R.drawable.busiconsdlx);
                break;
            case "Super Express ":
                holder.typeImage.setImageResource(R.drawable.busiconsexp);
                break;
            default:
                holder.typeImage.setImageResource(R.drawable.busicon);
        }
        holder.routeText.setText(s.route);
        holder.timeText.setText(s.time);
        holder.endTimeText.setText(s.endTime);
        holder.viaText.setText(s.via);
        // The type is shown as stored, trailing space included, and BusClickListener later sends
        // this text as BTYPE.
        holder.typeText.setText(s.type);
        // Stored in a view so that BusClickListener, which gets only the holder, can send it as
        // HREF.
        holder.hrefText.setText(s.href);
        // A new listener is set on every bind, replacing the one left on a recycled card.
        holder.cardLayout.setOnClickListener(new BusClickListener(this,holder));
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
}
