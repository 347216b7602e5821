/*
 * Shows a fixed-size helpline list read from the bundled deponum.json asset. The "p" and "n"
 * strings of each JSON entry go into the places and numbers arrays at the same index. Every index
 * then becomes a StopTime in contacts, which HelplineAdapter shows with the place and the number
 * side by side.
 */
package com.branenex.klbusproject;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bus.HelplineAdapter;
import app.bus.StopTime;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelplineActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public final List<StopTime> contacts=new ArrayList<>();
    /**
     * Both arrays have 102 slots and the list always gets that many rows; an asset with more
     * entries would index past them, and the catch below does not handle that exception.
     */
    public final String[] places=new String[102];
    public final String[] numbers=new String[102];
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpline);
        recyclerView=findViewById(R.id.recyclerviewhelp);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        AdView mAdView = findViewById(R.id.helplineBannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        try {
            InputStream is=getAssets().open("deponum.json");
            int size=is.available();
            byte[] buffer=new byte[size];
            is.read(buffer);
            is.close();
            String json=new String(buffer,"UTF-8");
            JSONArray jsonArray=new JSONArray(json);
            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject entry=jsonArray.getJSONObject(i);
                // Entry i fills slot i in both arrays, so a place and its number stay paired by
                // position.
                places[i]=entry.getString("p");
                numbers[i]=entry.getString("n");
            }
        } catch (IOException | JSONException e) {
            // A read or parse failure is only logged; entries parsed before it stay, and the
            // screen still builds all its rows.
            e.printStackTrace();
        }
        // The adapter is built on contacts before any rows are added; all of them are in place
        // before setAdapter attaches it.
        HelplineAdapter adapter=new HelplineAdapter(contacts);
        // Always adds 102 rows; slots the JSON left unset are null, which String.valueOf turns into
        // the text "null".
        for(int i=0;i<places.length;i++){
            StopTime s=new StopTime(String.valueOf(places[i]), String.valueOf(numbers[i]));
            contacts.add(s);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }
    public void GoBackthree(View view){
        finish();
    }
}
