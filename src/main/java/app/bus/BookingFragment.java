/*
 * Lets the user choose a source stop, a destination stop and a travel date, then opens the booking
 * results screen. onCreateView loads stop names and ids from a bundled JSON asset into parallel
 * arrays and feeds the names to two autocomplete fields. It also wires handlers for swapping the
 * fields, restoring the last search, picking a date and searching. The search handler maps each
 * typed name to its id, starts BookingDisplayActivity, then saves "FROM - TO" under "recent" in
 * the "shared_prefs" preferences. The last-search dialog reads that value back and splits it on
 * "-" to refill both fields.
 */
package app.bus;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.branenex.klbusproject.BookingDisplayActivity;
import com.branenex.klbusproject.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class BookingFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener{

    /**
     * places and placeids are parallel: slot i of each is filled from the same JSON object, so a
     * stop's id sits at the same index as its name. Both have a fixed capacity of 323 entries.
     */
    public final String[] places = new String[323];
    public final String[] placeids = new String[323];
    /**
     * Filled from places in onCreateView and used at search time for a membership check.
     * List.contains compares with equals, so this check is case-sensitive while the id lookup
     * ignores case.
     */
    public final ArrayList<String> placeList = new ArrayList<>();
    /**
     * Set by the search loop. If a name occurs more than once in places, the loop keeps the id of
     * the last match.
     */
    public String fromid = "";
    public String toid = "";
    /**
     * Replaced with the saved "recent" value, or "" when nothing is saved, each time the
     * last-search dialog opens.
     */
    public String laststring = "No Searches";
    public AutoCompleteTextView fromText,toText;
    public TextView dateText;

    public BookingFragment() {
    }

    // Shows a date picker limited to today up to 20 days ahead
    public static void showDatePicker(BookingFragment fragment) {
        // The fragment is passed as the OnDateSetListener, so the chosen date reaches onDateSet.
        // The initial selection is today's year, month and day.
        DatePickerDialog datePickerDialog = new DatePickerDialog(fragment.getActivity(), fragment, Calendar.getInstance().get(Calendar.YEAR)
                , Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
        // The lower bound is the current instant, so earlier days cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        Date cdate = new Date();
        Calendar ccal = Calendar.getInstance();
        ccal.setTime(cdate);
        // Calendar.add carries over month ends. For example, day 25 of a 31-day month plus 20 days
        // gives day 14 of the next month.
        ccal.add(Calendar.DAY_OF_MONTH,20);
        long maxdate = ccal.getTime().getTime();
        datePickerDialog.getDatePicker().setMaxDate(maxdate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView =  inflater.inflate(R.layout.booking_fragment, container,false);

        try {
            // The whole asset is read into a buffer sized by available() and decoded as UTF-8. It
            // is then parsed as an array of objects, each with a display name under "value" and an
            // id under "id". On an IO or JSON error the stack trace is printed and any unfilled
            // slots of places and placeids stay null.
            InputStream is = getActivity().getAssets().open("newplaces.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");
            JSONArray placesArray = new JSONArray(json);
            for(int i = 0 ; i < placesArray.length()  ; i++){
                JSONObject object = placesArray.getJSONObject(i);
                places[i] = object.getString("value");
                placeids[i] = object.getString("id");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only shows a toast when offline; the screen is built either way.
        checkNetwork();
        //AutoCompleteTextView Initialization
        fromText = rootView.findViewById(R.id.actv1);
        // Both fields get their own adapter over the same places array, so they suggest the same
        // stop names.
        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (getActivity(),android.R.layout.simple_list_item_1,places);
        fromText.setAdapter(adapter);

        toText = rootView.findViewById(R.id.actv2);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>
                (getActivity(),android.R.layout.simple_list_item_1,places);
        toText.setAdapter(adapter2);

        //Ad code
        AdView mAdView = rootView.findViewById(R.id.bookingBannerAd);
        // Builds a default ad request and loads it into the banner view from the layout.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        // Exchanges the current text of the source and destination fields.
        ImageView swap = rootView.findViewById(R.id.swapit);
        swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String  temp1 = fromText.getText().toString();
                String  temp2 = toText.getText().toString();
                fromText.setText(temp2);
                toText.setText(temp1);
            }
        });

        // Every slot is copied, including any left null by a failed or short load.
        for (String place : places) {
            placeList.add(place);
        }

        TextView lasttxt = rootView.findViewById(R.id.lastSrch);
        lasttxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preferences are read each time the dialog opens, so it shows the search most
                // recently saved by the search button.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View recsView = getLayoutInflater().inflate(R.layout.recents, null);
                final TextView lastItem = recsView.findViewById(R.id.lastitem);
                SharedPreferences pref1 = getActivity().getSharedPreferences("shared_prefs",Context.MODE_PRIVATE);
                laststring = pref1.getString("recent","");
                lastItem.setText(laststring);
                builder.setView(recsView);
                final AlertDialog dialog = builder.create();
                dialog.show();
                lastItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String lastSearch = lastItem.getText().toString();
                        // Nothing to restore when no "FROM - TO" search was saved yet
                        if (lastSearch.split("-").length < 2) {
                            dialog.cancel();
                            return;
                        }
                        // For a saved value of "abc - xyz", this yields "abc" and "xyz", which are
                        // written back as "ABC" and "XYZ".
                        String from = lastSearch.split("-")[0].trim();
                        String to = lastSearch.split("-")[1].trim();
                        fromText.setText(from.toUpperCase());
                        toText.setText(to.toUpperCase());
                        dialog.cancel();
                    }
                });

            }
        });

        dateText = rootView.findViewById(R.id.date);
        // Today's date is shown with a zero-padded day and month and a four-digit year.
        String date = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        dateText.setText(date);
        ImageView dateImag = rootView.findViewById(R.id.dateChooser);
        dateImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(BookingFragment.this);
            }
        });
        // The date text and the calendar icon both open the same picker.
        dateText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showDatePicker(BookingFragment.this);
                                        }
            }
        );

        //findBussesButton click
        Button btn1 = rootView.findViewById(R.id.searchbuttonone);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is only warned about; the search still proceeds offline.
                checkNetwork();
                // Both names are matched case-insensitively against every place. A hit stores the
                // id from the same index of placeids.
                for(int i = 0 ; i < places.length ; i++){
                    if(fromText.getText().toString().equalsIgnoreCase(places[i])){
                        fromid = placeids[i];
                    }
                if(toText.getText().toString().equalsIgnoreCase(places[i])){
                        toid = placeids[i];
                    }
                }
                // Empty fields are checked first and then list membership, and each failure gets
                // its own alert. A name typed in a different case from the list fails the
                // membership check even though the id loop matched it.
                if(fromText.length() != 0 && toText.length() != 0) {
                    if( placeList.contains(fromText.getText().toString())
                            && placeList.contains(toText.getText().toString())) {
                        // The extras carry both ids, both names upper-cased, and the date text
                        // exactly as shown.
                        startActivity(new Intent(getActivity(), BookingDisplayActivity.class).putExtra("FID", fromid)
                                .putExtra("TID", toid)
                                .putExtra("FROM", fromText.getText().toString().toUpperCase())
                                .putExtra("TO", toText.getText().toString().toUpperCase())
                                .putExtra("DATE", dateText.getText().toString()));
                        // The pair is saved as typed, not upper-cased. The " - " separator is what
                        // the last-search dialog splits on.
                        SharedPreferences pref1 = getActivity().getSharedPreferences("shared_prefs",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = pref1.edit();
                        editor1.putString("recent",fromText.getText().toString() + " - " +toText.getText().toString());
                        editor1.apply();
                    }else{
                        showAlert("Enter SOURCE & DESTINATION from List");
                    }
                }
                else{
                    showAlert("Enter SOURCE and DESTINATION");
                }

            }
        });

        return rootView;
    }



    @Override
    public void onClick(View v) {

    }


    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, so month 3 becomes 4. Day and month are not zero-padded
        // here.
        String date = dayOfMonth +"/"+ (month+1)+"/"+year;
        dateText.setText(date);
    }

    /**
     * Shows a long toast when there is no active network or it is not connected. It returns
     * nothing, so callers cannot branch on the result.
     */
    public void checkNetwork(){
        ConnectivityManager cm =  (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if(activeNetwork == null || !activeNetwork.isConnected()){
            Toast.makeText(getActivity(),"Connect to Internet",Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Shows a message in the custom toastalert layout; its OK text view cancels the dialog.
     */
    public void showAlert(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View toastview = getLayoutInflater().inflate(R.layout.toastalert, null);
        final TextView messageText = toastview.findViewById(R.id.alerttxt);
        final TextView okButton = toastview.findViewById(R.id.okbtntst);
        messageText.setText(message);
        builder.setView(toastview);
        final AlertDialog dialog = builder.create();
        dialog.show();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }
}
