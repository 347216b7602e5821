/*
 * Opens the trip detail screen for one list row: on click it copies the row's route, type, via and
 * href text into an Intent and starts TripDetailActivity from the adapter's context.
 */
package app.bus;

import android.content.Intent;
import android.view.View;

import com.branenex.klbusproject.TripDetailActivity;

public class BusClickListener implements View.OnClickListener {
    public final BusAdapter.TripHolder holder;
    public final BusAdapter adapter;
    public BusClickListener(BusAdapter adapter, BusAdapter.TripHolder holder){
        this.adapter=adapter;
        this.holder=holder;
    }
    @Override
    public void onClick(View v){
        Intent intent=new Intent(adapter.context, TripDetailActivity.class);
        // The text is read when the click happens, so the extras match whatever row the holder is
        // bound to at that moment.
        intent.putExtra("TRPNAME",holder.routeText.getText().toString());
        intent.putExtra("BTYPE",holder.typeText.getText().toString());
        intent.putExtra("BVIA",holder.viaText.getText().toString());
        intent.putExtra("HREF",holder.hrefText.getText().toString());
        adapter.context.startActivity(intent);
    }
}
