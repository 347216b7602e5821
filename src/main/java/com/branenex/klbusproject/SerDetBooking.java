/*
 * Shows one bus trip passed in through Intent extras, builds a booking search link from it, and
 * fills a stop list from a tracking page. onCreate puts the extras into the header views, picks a
 * bus icon, starts a banner ad and loads an interstitial, then sends one Volley GET. The HTML it
 * returns is parsed with Jsoup into StopTime rows in entries. The adapter shares that list and is
 * attached only after parsing, while a failed request shows errorText instead. Both exit paths
 * show the interstitial when one has loaded and otherwise finish at once.
 */
package com.branenex.klbusproject;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bus.StopTime;
import app.bus.StopAdapter;
import app.bus.SerDetBookingCallback;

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

public class SerDetBooking extends AppCompatActivity {

    public RecyclerView recyclerView;
    public String detailsText;
    public StopAdapter adapter;
    public ProgressBar progressBar;
    public ImageView busTypeIcon;
    public TextView errorText;
    public String tripRouteId;
    /**
     * Set from the load callback: null until an ad loads, and set back to null if loading fails.
     * Both exit paths read it before showing anything.
     */
    public InterstitialAd interstitialAd;
    /**
     * Filled by the tracking response and handed to the adapter by reference, so rows added in the
     * listener reach the list without any copy.
     */
    public final List<StopTime> entries = new ArrayList<>();
    public AdView adView;

    /**
     * When an interstitial has loaded, it is shown with a SerDetBookingCallback for this activity
     * and finish is not called here. With none loaded, the screen closes at once.
     */
    public void GoBackone(View view){
        if (interstitialAd != null){
            interstitialAd.setFullScreenContentCallback(new SerDetBookingCallback(this));
            interstitialAd.show(SerDetBooking.this);
        }
        else
            finish();
    }

    @Override
    public void onBackPressed(){
        if (interstitialAd != null){
            interstitialAd.setFullScreenContentCallback(new SerDetBookingCallback(this));
            interstitialAd.show(SerDetBooking.this);
        }
        else
            finish();
        // Runs on both branches, after the ad is shown or finish is called. super.onBackPressed is
        // never called, so this method alone handles the back press.
        StopAdapter.onScreenClosed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ser_det_booking);

        Intent intent = getIntent();
        final String tripID, tripFare,tripTime ,tripType ,tripDate ,tripSeat, fromId, toId;

        tripID = intent.getStringExtra("TripID");
        tripFare = intent.getStringExtra("TripFare");
        tripTime = intent.getStringExtra("TripTime");
        tripType = intent.getStringExtra("TripType");
        tripRouteId = intent.getStringExtra("TriprouteID");
        tripDate = intent.getStringExtra("TripDate");
        tripSeat = intent.getStringExtra("TripSeat");
        fromId = intent.getStringExtra("FromID");
        toId = intent.getStringExtra("ToID");

        progressBar = findViewById(R.id.trip_progress);
        Button bookButton = findViewById(R.id.bookIt);
        busTypeIcon = findViewById(R.id.imageViewbtype);
        adView = findViewById(R.id.serdetad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Loading is asynchronous, so an exit before onAdLoaded sees null and simply finishes.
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

        TextView triptxtview = findViewById(R.id.triptxtview);
        TextView textViewTYPE =  findViewById(R.id.textViewTypee);
        TextView pricetxtview =  findViewById(R.id.fare_tv);
        TextView seatstxt = findViewById(R.id.seats_tv);
        TextView timetxt = findViewById(R.id.time_tv);
        TextView datetxt = findViewById(R.id.date_tv);
        errorText = findViewById(R.id.busnotfndthree);

        // Case-sensitive substring tests, run in this order, and the first match wins. A type
        // holding none of these upper-case keywords, including a lower-case spelling of one, gets
        // the multi-axle icon. tripType must be non-null here, since calling contains on null
        // throws.
        if(tripType.contains("SUPER FAST"))
            busTypeIcon.setImageResource(R.drawable.busiconsf);
        else
        if(tripType.contains("FAST PASSENGER"))
            busTypeIcon.setImageResource(R.drawable.busiconfp);
        else
        if(tripType.contains("SUPER EXPRESS"))
            busTypeIcon.setImageResource(R.drawable.busiconsexp);
        else
        if(tripType.contains("SUPER DELUXE"))
            busTypeIcon.setImageResource(R.drawable.busiconsdlx);
        else
        if(tripType.contains("FLOOR"))
            busTypeIcon.setImageResource(R.drawable.busvolvolf);
        else
            busTypeIcon.setImageResource(R.drawable.busiconmultiaxle);

        triptxtview.setText(tripRouteId);
        textViewTYPE.setText(tripType);
        pricetxtview.setText(tripFare);
        seatstxt.setText(tripSeat);
        timetxt.setText(tripTime);
        datetxt.setText(tripDate);

        // Place extras look like "NAME123": split at the letter/digit boundary into name and id
        String[] arr = fromId.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");
        // For an extra such as "ALUVA45" the split gives ["ALUVA", "45"]. An extra with no
        // letter-digit boundary leaves one element, and arr[1] then throws. Further parts, as in
        // "A1B2", are ignored.
        String fromPlace = arr[0];
        String fromPlaceId = arr[1];
        arr = toId.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");
        String toPlace = arr[0];
        String toPlaceId = arr[1];
        // Only slashes are percent-encoded, so the date stays a single query value in bookingUrl.
        String journeyDate = tripDate.replace("/","%2F");

        // The place names and ids from the two splits fill the start and end fields, and the other
        // search fields are sent empty.
        final String bookingUrl =  "https://m.keralartc.com/oprs-mobile/avail/services.do?ajaxAction=search&contextPath=%2Foprs-mobile&currentIndex=&maxPassengerAllowed=0&startPlaceId=" + fromPlaceId +
                "&fromPlaceCode=&fromPlaceName=" + fromPlace + "&endPlaceId=" + toPlaceId + "&toPlaceCode=&toPlaceName=" + toPlace + "&txtJourneyDate=" + journeyDate + "&txtReturnJourneyDate=";

        // The dialog is built anew on each tap and made non-cancelable, so back or an outside
        // touch does not close it; only Cancel does.
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SerDetBooking.this);
                final View customBookLayout = getLayoutInflater().inflate(R.layout.alertdialogone,null);
                builder.setView(customBookLayout);
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                dialog.show();
                TextView conf = customBookLayout.findViewById(R.id.trpconf);
                conf.setText("Your Bus : " + tripRouteId);
                TextView proceedButton = customBookLayout.findViewById(R.id.proceed);
                TextView cancelButton = customBookLayout.findViewById(R.id.cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                // Proceed leaves the dialog open and hands bookingUrl to whatever app handles
                // ACTION_VIEW for it.
                proceedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse(bookingUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }
                });
            }
        });

        recyclerView = findViewById(R.id.recyclerviewone);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        // The adapter is made now but set on the RecyclerView only after the response is parsed,
        // so the list has no adapter until then.
        adapter = new StopAdapter(entries);
        // Unlike journeyDate, tripDate goes into this URL with its slashes unchanged.
        final String url = "https://online.keralartc.com/oprs-web/track/services/details.do?id=" + tripID + "&txtEffectiveDate=" + tripDate;
        // A queue is made for this one request and stopped in both listeners once it answers.
        final RequestQueue request = Volley.newRequestQueue(this);
        request.add(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Document document = Jsoup.parse(response);
                        Elements data = document.select("tr");
                        // The stop rows begin after the header rows
                        for(int i=8;i<data.size();i++){
                            // Each stop row needs at least three td cells: index 1 is taken as the
                            // place and index 2 as its time.
                            Elements cells = data.get(i).select("td");
                            String placeName = cells.get(1).text();
                            String timeInPlace = cells.get(2).text();
                            StopTime stopTime = new StopTime(placeName, timeInPlace);
                            entries.add(stopTime);
                        }
                        // Holds the text of every tr, header rows included, not just the stop
                        // rows.
                        detailsText = data.text();


                        // Attached after the loop so that the adapter first sees the full list.
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        request.stop();

                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, whether a timeout or an HTTP error status, lands here. The
                // stop list stays hidden and the progress bar is hidden.
                errorText.setText("Slow Internet or No Network detected. If problem still exists try updating the app");
                errorText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                request.stop();

            }
        }));
    }
}
