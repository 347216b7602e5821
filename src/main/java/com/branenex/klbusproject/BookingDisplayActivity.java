package com.branenex.klbusproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bus.TripAdapter;
import app.bus.TripData;

import b.b.k.h;
import b.v.v;

import c.a.b.o;
import c.a.b.p;
import c.a.b.t;
import c.b.b.a.a.f;

import com.google.android.gms.ads.AdView;

import d.a.e.l;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the bookable services for one route and date and lists them; the parsed fields are
 * reused as scratch values for every trip in the response.
 */
public class BookingDisplayActivity extends h {
    public String serviceNumber;
    public String arrivalTime;
    public String duration;
    public String features;
    public String source;
    public String busType;
    public String viaRoutes;
    public String seatsAvailable;
    public String tripId;
    public String onClickScript;
    public String toId;
    public String fromId;
    public String date;
    public String fromName;
    public String toName;
    public TextView noBusText;
    public TextView routeText;
    public RecyclerView recyclerView;
    public TripAdapter adapter;
    public final List<TripData> trips = new ArrayList<>();
    public ProgressBar progressBar;
    public AdView adView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_display);
        progressBar=findViewById(R.id.book_progress);
        TextView date_disp = findViewById(R.id.jrnydatetxt);
        adView=findViewById(R.id.bookdisplayad);
        f.a_2 bu = new f.a_2();
        f adRequest = new f(bu);
        adView.a(adRequest);
        recyclerView = findViewById(R.id.recyclerviewbdata);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(1, false));
        // Built over the empty trips list; it is attached only after the response has filled it.
        adapter = new TripAdapter(trips,this);
        noBusText = findViewById(R.id.busnotfndtwo);
        Intent intent = getIntent();
        fromId = intent.getStringExtra("FID");
        toId = intent.getStringExtra("TID");
        fromName = intent.getStringExtra("FROM");
        toName = intent.getStringExtra("TO");
        date = intent.getStringExtra("DATE");
        date_disp.setText(date);
        // FID, TID and DATE go into the query unchanged, so they must already be in the form the
        // service expects.
        String url = "https://online.keralartc.com/oprs-web/forward/booking/avail/services.do?txtJourneyDate=" + date + "&startPlaceId=" + fromId + "&endPlaceId=" + toId;
        routeText = findViewById(R.id.txtview);
        routeText.setText(new StringBuilder().append(fromName).append(" - ").append(toName).toString());
        final o queue = v.S(this);
        p.b_2<String> listener = new p.b_2<String>() {

            @Override
            public void a(String response) {
                d.a.e.h doc_Data = v.Y(response);
                doc_Data.L("h3");
                ArrayList<d.a.e.h> allTrips = doc_Data.L("div.s-result-list");
                // Each div.s-result-list is one service. Where a trip has several matching
                // elements, the last one wins; where it has none, the field keeps the previous
                // trip's value.
                for (d.a.e.h trip : allTrips) {
                    for (d.a.e.h v : trip.L("div.service-no")) {
                        serviceNumber = v.L("h3").g();
                    }
                    for (d.a.e.h da : trip.L("div.srt-arvl-tm")) {
                        arrivalTime = da.L("h2").g();
                        duration = trip.L("h5").g();
                    }
                    features = trip.L("ul").g();
                    for (d.a.e.h stz : trip.L("div.sour-col")) {
                        source = stz.L("h3").g();
                    }
                    for (d.a.e.h via : trip.L("div.via-routes")) {
                        viaRoutes = via.L("p").g();
                    }
                    for (d.a.e.h bstype : trip.L("div.select-service")) {
                        busType = bstype.L("h3").g();
                    }
                    // Reset so a trip without an onclick link does not reuse the previous trip's
                    // script.
                    onClickScript="";
                    ArrayList<d.a.e.h> ihr=trip.L("a");
                    for(d.a.e.h is:ihr){
                        l isrr = is;
                        if(isrr.m("onclick")) {
                            onClickScript = isrr.b("onclick");
                            break;
                        }
                    }
                    // The trip id sits at a fixed offset inside the onclick script
                    tripId=onClickScript.substring(52,65);
                    seatsAvailable=trip.L("div.seats-count").g();
                    // Keeps only the first word of the seat text, e.g. "23 seats" becomes "23
                    // Available".
                    seatsAvailable=seatsAvailable.split(" ")[0]+" Available";
                    // Name and id are joined with no separator, e.g. "Stop" and "45" give
                    // "Stop45".
                    StringBuilder ft = new StringBuilder().append(fromName).append(fromId);
                    String fromplace = ft.toString();
                    StringBuilder tt = new StringBuilder().append(toName).append(toId);
                    String toplace = tt.toString();
                    StringBuilder ser = new StringBuilder().append(serviceNumber).append("");
                    String sa = ser.toString();
                    StringBuilder art = new StringBuilder().append(arrivalTime).append("");
                    String ta = art.toString();
                    StringBuilder dur = new StringBuilder().append(duration).append("");
                    String da = dur.toString();
                    StringBuilder fez = new StringBuilder().append(features).append("");
                    String fe = fez.toString();
                    // Splits at every boundary between a digit and a non-digit and keeps the first
                    // piece, so "Depot10:30" becomes "Depot"; a source starting with a digit keeps
                    // only its leading digits.
                    StringBuilder strv = new StringBuilder().append(source.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)")[0]).append("");
                    String st = strv.toString();
                    StringBuilder bstyp = new StringBuilder().append(busType).append("");
                    String bt = bstyp.toString();
                    StringBuilder vi = new StringBuilder().append(viaRoutes).append("");
                    String vr = vi.toString();
                    StringBuilder trpis = new StringBuilder().append(tripId).append("");
                    String ts = trpis.toString();
                    StringBuilder dat = new StringBuilder().append(date).append("");
                    String dt = dat.toString();
                    StringBuilder seat = new StringBuilder().append(seatsAvailable).append("");
                    String sv = seat.toString();
                    final TripData alltheTrips = new TripData(sa,ta,da,fe,st,bt,vr,ts,dt,sv,fromplace,toplace);
                    trips.add(alltheTrips);
                }
                // With no result blocks the adapter is never attached and only the not-found text
                // shows.
                if(allTrips.size()==0){
                    noBusText.setVisibility(View.VISIBLE);
                }
                else{
                    recyclerView.setAdapter(adapter);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.INVISIBLE);
                queue.b();
            }
        };
        p.a_2 errorListener = new p.a_2() {
            @Override
            public void a(t error) {
                // Reuses the not-found view for the error, replacing its text.
                noBusText.setText("Slow Network or No Internet detected...If the problem still exists, try updating the app");
                noBusText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                queue.b();
            }
        };
        queue.a(new c.a.b.v.h(0,url,listener ,errorListener ));
    }
    public void bookback(View view){
        finish();
    }
}
