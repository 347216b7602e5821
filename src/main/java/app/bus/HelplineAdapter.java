/*
 * Shows a list of StopTime items as cards with two text fields each: a StopTime's stop goes in the
 * place view and its time goes in the number view. The adapter keeps the caller's list and reports
 * its size as the row count, so items added before the adapter is attached are all shown.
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

public class HelplineAdapter extends RecyclerView.Adapter<HelplineAdapter.HelplineHolder> {
    public final List<StopTime> items;
    public static class HelplineHolder extends RecyclerView.ViewHolder {
        public final LinearLayout cardLayout;
        public final TextView placeText;
        public final TextView numberText;

        public HelplineHolder(View view) {
            super(view);
            cardLayout=view.findViewById(R.id.cardviewthreelayout);
            placeText=view.findViewById(R.id.place);
            numberText=view.findViewById(R.id.number);
        }
    }
    public HelplineAdapter(List<StopTime> items){
        this.items=items;
    }
    @NonNull
    @Override
    public HelplineAdapter.HelplineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater= LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches each row view itself; the parent
        // is passed only so the card's layout params are resolved against it.
        View view=inflater.inflate(R.layout.cardviewthree,parent,false);
        return new HelplineHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HelplineAdapter.HelplineHolder holder, int position) {
        StopTime s=items.get(position);
        holder.placeText.setText(s.stop);
        holder.numberText.setText(s.time);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
