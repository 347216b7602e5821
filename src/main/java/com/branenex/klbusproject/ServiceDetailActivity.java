/*
 * Lists the buses between two places by reading a timetable search page. onCreate shows the places
 * and type from the Intent, turns the place names into URL slugs, and sends one Volley GET. The
 * response is read as five parallel Jsoup selections, one per field, which are joined by index
 * into TripData items in buses. The adapter shares that list and is attached only when at least
 * one bus was found.
 */
package com.branenex.klbusproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bus.BusAdapter;
import app.bus.TripData;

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
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailActivity extends AppCompatActivity {

    public final List<TripData> buses = new ArrayList<>();
    public BusAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView busCountText, noBusesText;
    public AdView adView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);

        Intent servIntent = getIntent();

        String from,to,type;
        int typeId;
        from = servIntent.getStringExtra("FROM");
        to = servIntent.getStringExtra("TO");
        type = servIntent.getStringExtra("TYPE");
        // 0 is both the default when the extra is missing and the value that leaves the type
        // filter out of the URL.
        typeId = servIntent.getIntExtra("TYPEID",0);

        progressBar = findViewById(R.id.bdata_progress);
        TextView headerTxtView = findViewById(R.id.headertxtview);
        headerTxtView.setText(from+" - "+to);
        noBusesText = findViewById(R.id.busnotfnd);
        adView = findViewById(R.id.servicedetad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        busCountText = findViewById(R.id.textViewnum);
        TextView textViewTYPE =  findViewById(R.id.textViewtype);
        textViewTYPE.setText(type);
        // The header above already shows the original names, and only the URL gets the slug, so
        // "North Gate" becomes "north-gate".
        from = from.replace(" ","-").toLowerCase();
        to = to.replace(" ","-").toLowerCase();

        recyclerView = findViewById(R.id.recyclerviewtwo);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        adapter = new BusAdapter(buses, this);
        String aanavUrl = "https://www.aanavandi.com/search/results/source/" +from+ "/destination/" +to+ "/" ;
        // With typeId 0 the URL ends ".../destination/<to>/"; with 5 it ends
        // ".../destination/<to>/type/5/timing/all".
        if (typeId!=0)
            aanavUrl += "type/" + typeId + "/timing/all";
        final String url = aanavUrl;
        final RequestQueue request = Volley.newRequestQueue(this);
        request.add(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Document aanavandi = Jsoup.parse(response);
                        // The selections are matched by position: item i of each is taken as the
                        // same bus. Each of the other four lists therefore needs at least as many
                        // elements as schedule.
                        Elements schedule = aanavandi.select("div.col-md-6.col-sm-6.col-lg-6.col-xs-6.schedule");
                        Elements departure = aanavandi.select("div.col-md-3.col-sm-3.col-lg-3.col-xs-3.departure");
                        Elements arrival = aanavandi.select("div.col-md-3.col-sm-3.col-lg-3.col-xs-3.arrival");
                        Elements classOfService = aanavandi.select("div.col-md-12.classofservice");
                        Elements details = aanavandi.select("a.pull-right.btn.btnxs.detailbtn");


                        // The schedule count alone sets the number of rows read and the bus count
                        // shown.
                        int maxLoop = schedule.size();
                        busCountText.setText(maxLoop + " Buses in this route");


                        for(int i=0;i<maxLoop;i++){
                            // The split is case-sensitive and also matches "via" inside a word.
                            // "Super Fast via Town" gives busName "Super Fast " and via " Town",
                            // while a text with no "via" has no element 1 and throws.
                            String busName = classOfService.get(i).text().split("via")[0];
                            String via = classOfService.get(i).text().split("via")[1];
                            String time = schedule.get(i).text();
                            String dep = departure.get(i).text();
                            String arr = arrival.get(i).text();
                            String href = details.get(i).attr("href");


                            // The six trailing fields are left empty for this screen.
                            TripData trip = new TripData(time,dep,arr,"Via : " + via,busName,href,"","","","","","");
                            buses.add(trip);
                        }
                        // With no buses only the not-found text appears. The count text was still
                        // set above but stays hidden.
                        if(maxLoop==0)
                            noBusesText.setVisibility(View.VISIBLE);
                        else{
                        recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            busCountText.setVisibility(View.VISIBLE);
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        request.stop();

                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Replaces the layout's not-found text with a network message on any request
                // error.
                noBusesText.setText("Slow Network...If the problem still exists, try updating the app");
                noBusesText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                request.stop();
            }
        }));

    }
    /**
     * Closes the screen directly, with no interstitial.
     */
    public void GoBack(View view){
        finish();
    }
}
