/*
 * Fetches and lists bus services between two stops for one date. onCreate reads the stop ids, stop
 * names and date from the launching Intent, builds a GET request for the availability page and
 * sends it through a Volley queue. The response listener parses the HTML with Jsoup and turns each
 * result block into a TripData appended to trips. It then shows either the list through
 * TripAdapter or a no-bus message, while the error listener shows a network message instead. Both
 * listeners hide the progress bar and stop the queue, so each activity makes a single request.
 */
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

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

public class BookingDisplayActivity extends AppCompatActivity {
    /**
     * These are scratch fields for the trip being parsed. serviceNumber, arrivalTime, duration,
     * source, viaRoutes and busType are set only when a matching element exists, so a trip without
     * one keeps the value from the trip before it.
     */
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
    /**
     * Filled by the response listener; the adapter is created over it in onCreate but is attached
     * to the RecyclerView only after parsing has filled it.
     */
    public final List<TripData> trips = new ArrayList<>();
    public ProgressBar progressBar;
    public AdView adView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_display);
        progressBar=findViewById(R.id.book_progress);
        TextView dateText = findViewById(R.id.jrnydatetxt);
        adView=findViewById(R.id.bookdisplayad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        recyclerView = findViewById(R.id.recyclerviewbdata);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new TripAdapter(trips,this);
        noBusText = findViewById(R.id.busnotfndtwo);
        Intent intent = getIntent();
        fromId = intent.getStringExtra("FID");
        toId = intent.getStringExtra("TID");
        fromName = intent.getStringExtra("FROM");
        toName = intent.getStringExtra("TO");
        date = intent.getStringExtra("DATE");
        dateText.setText(date);
        String url = "https://online.keralartc.com/oprs-web/forward/booking/avail/services.do?txtJourneyDate=" + date + "&startPlaceId=" + fromId + "&endPlaceId=" + toId;
        routeText = findViewById(R.id.txtview);
        routeText.setText(fromName + " - " + toName);
        // The queue is created for this activity alone and is stopped by whichever listener runs,
        // since only this one request goes through it.
        final RequestQueue queue = Volley.newRequestQueue(this);
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Document document = Jsoup.parse(response);
                // Each div.s-result-list block is one service; the selects below search only
                // inside that block.
                ArrayList<Element> allTrips = document.select("div.s-result-list");
                for (Element trip : allTrips) {
                    for (Element serviceNo : trip.select("div.service-no")) {
                        serviceNumber = serviceNo.select("h3").text();
                    }
                    for (Element arrival : trip.select("div.srt-arvl-tm")) {
                        arrivalTime = arrival.select("h2").text();
                        // duration is taken from every h5 in the whole trip block, not only from
                        // inside the arrival column.
                        duration = trip.select("h5").text();
                    }
                    features = trip.select("ul").text();
                    for (Element sourceColumn : trip.select("div.sour-col")) {
                        source = sourceColumn.select("h3").text();
                    }
                    for (Element via : trip.select("div.via-routes")) {
                        viaRoutes = via.select("p").text();
                    }
                    for (Element service : trip.select("div.select-service")) {
                        busType = service.select("h3").text();
                    }
                    onClickScript="";
                    // Only the first link that carries an onclick attribute is used; onClickScript
                    // is reset first, so a trip with no such link gets an empty script.
                    for(Element link:trip.select("a")){
                        if(link.hasAttr("onclick")) {
                            onClickScript = link.attr("onclick");
                            break;
                        }
                    }
                    // The trip id sits at a fixed offset inside the onclick script
                    // (a trip without that script gets an empty id).
                    tripId=onClickScript.length()<65 ? "" : onClickScript.substring(52,65);
                    seatsAvailable=trip.select("div.seats-count").text();
                    // Keeps only the first word of the seat text, e.g. "23 seats left" gives "23
                    // Available"; empty text gives " Available".
                    seatsAvailable=seatsAvailable.split(" ")[0]+" Available";
                    // Name and id are joined with no separator, e.g. "Stop" and "45" give
                    // "Stop45". A field no trip has filled yet shows as "null".
                    final TripData alltheTrips = new TripData(String.valueOf(serviceNumber), String.valueOf(arrivalTime),
                            String.valueOf(duration), String.valueOf(viaRoutes), String.valueOf(busType), "", features,
                            tripId, String.valueOf(date), seatsAvailable, fromName + fromId, toName + toId);
                    trips.add(alltheTrips);
                }
                // When the page has no result blocks, the adapter is never attached and only the
                // no-bus text is shown.
                if(allTrips.size()==0){
                    noBusText.setVisibility(View.VISIBLE);
                }
                else{
                    recyclerView.setAdapter(adapter);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.INVISIBLE);
                queue.stop();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, not only a timeout, replaces the no-bus text with this network
                // message.
                noBusText.setText("Slow Network or No Internet detected...If the problem still exists, try updating the app");
                noBusText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                queue.stop();
            }
        };
        queue.add(new StringRequest(Request.Method.GET,url,listener ,errorListener ));
    }
    public void bookback(View view){
        finish();
    }
}
