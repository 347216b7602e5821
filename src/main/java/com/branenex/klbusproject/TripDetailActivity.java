/*
 * Shows the stops and times of one bus by reading its detail page. onCreate takes the name, type,
 * route and page link from the Intent, fills the header, picks an icon from the exact type string,
 * starts a banner ad and loads an interstitial, then sends one Volley GET. Each response row is
 * matched against an hours:minutes pattern, and every row with a time becomes a StopTime in stops.
 * The adapter shares that list and is attached once parsing ends. Both exit paths show the
 * interstitial when one has loaded and otherwise finish.
 */
package com.branenex.klbusproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bus.StopTime;
import app.bus.StopAdapter;
import app.bus.TripDetailCallback;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TripDetailActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public StopAdapter adapter;
    public ProgressBar progressBar;
    public TextView errorText;
    public AdView adView;
    /**
     * Null until the asynchronous load succeeds and set back to null when it fails. The exit
     * methods check it before showing.
     */
    public InterstitialAd interstitialAd;
    /**
     * Filled by the response listener; the adapter holds this same list.
     */
    public final List<StopTime> stops = new ArrayList<>();

    /**
     * With an interstitial loaded, it is shown with a TripDetailCallback for this activity and
     * finish is not called here. Otherwise the activity finishes at once.
     */
    public void GoBackTDA(View view){
        if (interstitialAd != null){
            interstitialAd.setFullScreenContentCallback(new TripDetailCallback(this));
            interstitialAd.show(TripDetailActivity.this);
        }
        else
            finish();
    }

    @Override
    public void onBackPressed(){
        if (interstitialAd != null){
            interstitialAd.setFullScreenContentCallback(new TripDetailCallback(this));
            interstitialAd.show(TripDetailActivity.this);
        }
        else
            finish();
        // Called after either branch. The back press never reaches super.onBackPressed.
        StopAdapter.onScreenClosed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_detail);

        Intent tripintent = getIntent();
        final String tripName = tripintent.getStringExtra("TRPNAME");
        final String busType = tripintent.getStringExtra("BTYPE");
        final String busVia = tripintent.getStringExtra("BVIA");
        final  String busHref = tripintent.getStringExtra("HREF");

        TextView triptxtview = findViewById(R.id.triptxtviewone);
        TextView textViewTYPE =  findViewById(R.id.textViewTypeeone);
        TextView tripViatxtview =  findViewById(R.id.tv_viaone);
        ImageView busIcon = findViewById(R.id.imageViewbtypeone);
        errorText =findViewById(R.id.busnotfndone);
        adView = findViewById(R.id.tripdetad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // An exit before this load completes sees null and finishes without an ad.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd mInterstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                interstitialAd = mInterstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                interstitialAd = null;
            }
        });

        triptxtview.setText(tripName);
        textViewTYPE.setText(busType);
        tripViatxtview.setText(busVia);
        // Labels match the whole string exactly, trailing space and case included, so "Super Fast"
        // without the space falls to the default icon. BTYPE must be present, since a switch on a
        // null String throws. Several types share one icon, such as the three Ordinary kinds.
        switch (busType) {
            case "Ordinary ":
                busIcon.setImageResource(R.drawable.busiconordinary);
                break;
            case "Limited Stop Ordinary ":
                busIcon.setImageResource(R.drawable.busiconordinary);
                break;
            case "Town to Town Ordinary ":
                busIcon.setImageResource(R.drawable.busiconordinary);
                break;
            case "Ananthapuri Fast ":
                busIcon.setImageResource(R.drawable.busiconfp);
                break;
            case "Fast Passenger ":
                busIcon.setImageResource(R.drawable.busiconfp);
                break;
            case "Limited Stop Fast Passenger ":
                busIcon.setImageResource(R.drawable.busiconfp);
                break;
            case "Point to Point Fast Passenger ":
                busIcon.setImageResource(R.drawable.busiconfp);
                break;
            case "Super Fast ":
                busIcon.setImageResource(R.drawable.busiconsf);
                break;
            case "Super Express ":
                busIcon.setImageResource(R.drawable.busiconsexp);
                break;
            case "Super Deluxe ":
                busIcon.setImageResource(R.drawable.busiconsdlx);
                break;
            case "Low Floor AC Volvo ":
                busIcon.setImageResource(R.drawable.busvolvolf);
                break;
            case "Silver Line Jet ":
                busIcon.setImageResource(R.drawable.busvolvolf);
                break;
            case "Low Floor Non AC ":
                busIcon.setImageResource(R.drawable.busiconnonac);
                break;
            case "Garuda King Class Volvo ":
                busIcon.setImageResource(R.drawable.busiconmultiaxle);
                break;
            case "Garuda Maharaja Scania ":
                busIcon.setImageResource(R.drawable.busiconmultiaxle);
                break;
            case "Minnal Super Deluxe ":
                busIcon.setImageResource(R.drawable.busiconminnal);
                break;
            default:
                busIcon.setImageResource(R.drawable.busicon);
                break;
        }

        recyclerView = findViewById(R.id.recyclerviewthree);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        progressBar = findViewById(R.id.trip_progress);

        adapter = new StopAdapter(stops);
        // busHref is appended to the site root as given, so it must be a path relative to that
        // root.
        final String url = "https://www.aanavandi.com/" + busHref;
        final RequestQueue request = Volley.newRequestQueue(this);
        request.add(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Document aanavandi = Jsoup.parse(response);
                        // Every tr in the page is selected, and the loop below never reads rows 0
                        // to 2.
                        Elements rows = aanavandi.select("tr");
                        // Compiled once per response and reused for every row.
                        Pattern hoursMinutesPattern = Pattern.compile("(\\d+):(\\d+)");


                        // Each row reads "Place HH:MM...": the first hours:minutes gives the time, and the text before it the place
                        for(int i=3;i<rows.size();i++){
                            // For example, "Aluva 10:35 AM" gives the place "Aluva ", the hours "10",
                            // the minutes "35", and
                            // anything after the minutes, such as AM/PM, is dropped.
                            String row = rows.get(i).text();
                            // Digits in a place name ("16 th MILE") stay in the place. A row with no
                            // time is not a stop and is left out.
                            Matcher hoursMinutes = hoursMinutesPattern.matcher(row);
                            // find takes the first hours:minutes anywhere in the row, so a place
                            // name holding digits around a colon would be cut at that point.
                            if (!hoursMinutes.find())
                                continue;
                            // Everything before the match start becomes the place, so a row that
                            // begins with its time gives an empty place name.
                            String placeName = row.substring(0, hoursMinutes.start());
                            String hours = hoursMinutes.group(1);
                            String minutes = hoursMinutes.group(2);
                            // The time is rebuilt from the two groups with digits kept as written,
                            // so "9:05" stays "9:05" and "09:05" stays "09:05".
                            StopTime stopTime = new StopTime(placeName,hours+":"+minutes);
                            stops.add(stopTime);
                        }

                        // Attached even when no row had a time, which shows an empty list with no
                        // message.
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        // Stops the queue that was made for this single request.
                        request.stop();

                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any request error the list stays hidden and this message replaces the
                // layout's text.
                errorText.setText("Slow Network or No Internet detected. If Problem still exists try updating the app");
                errorText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                request.stop();

            }
        }));
    }

}
