/*
 * Shows a list of stops with their times in a RecyclerView. Each row is inflated from the
 * cardviewone layout and filled from one StopTime at the bound position. The adapter reads the
 * list it was given directly, so the caller must notify it after changing that list.
 */
package app.bus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branenex.klbusproject.R;

import java.util.List;

public class StopAdapter extends RecyclerView.Adapter<StopAdapter.StopViewHolder> {

    /**
     * Held by reference, not copied; the item count and each bind read this list at call time.
     */
    public final List<StopTime> stops;

    public StopAdapter(List<StopTime> stops) {
        this.stops = stops;
    }

    /**
     * Called by the stop screens when they are left. The adapter keeps no state beyond its list,
     * so there is nothing to release.
     */
    public static void onScreenClosed() {
    }

    @NonNull
    @Override
    public StopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A new row view is inflated only when RecyclerView has none to recycle.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardviewone,
                parent, false);
        return new StopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StopViewHolder holder, int position) {

        // Recycled holders are overwritten with the stop name and time of the item now at this
        // position.
        StopTime currentTrip = stops.get(position);
        holder.stopView.setText(currentTrip.stop);
        holder.timeView.setText(currentTrip.time);
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    /**
     * Caches the row's views once per holder, so binding does no view lookups.
     */
    public static class StopViewHolder extends RecyclerView.ViewHolder {
        public final TextView stopView;
        public final TextView timeView;
        public final LinearLayout cardLayout;

        public StopViewHolder(@NonNull View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.cardviewonelayout);
            stopView = itemView.findViewById(R.id.stopandtime);
            timeView = itemView.findViewById(R.id.textViewtime);
        }
    }
}
