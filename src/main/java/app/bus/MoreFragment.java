/*
 * Builds the "more" screen, a set of tappable entries that each hand off to another screen or app.
 * The helpline entry opens HelplineActivity. The waitlist and ticket-cancellation entries open
 * fixed web pages through ACTION_VIEW intents. The about entry shows a dialog whose own items open
 * a store listing, a privacy page, or a system share sheet. The fragment keeps no state, and every
 * action is set up inside onCreateView.
 */
package app.bus;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branenex.klbusproject.HelplineActivity;
import com.branenex.klbusproject.R;

public class MoreFragment extends Fragment implements View.OnClickListener{

    public MoreFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view.
        View viewroot = inflater.inflate(R.layout.more_fragment, container,false);

        FrameLayout helpli = viewroot.findViewById(R.id.helpline);
        FrameLayout penqu = viewroot.findViewById(R.id.pnrenq);
        FrameLayout tkcancel = viewroot.findViewById(R.id.canceltick);
        TextView more = viewroot.findViewById(R.id.aboutapp);

        // Opens the in-app helpline screen explicitly by class.
        helpli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HelplineActivity.class);
                startActivity(intent);
            }
        });

        // ACTION_VIEW with a web URI lets the system choose the app, usually a browser, to show
        // the waitlist page.
        penqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://m.keralartc.com/oprs-mobile/ticket/waitlist.do?uid=null&OS=MBSR");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        // Same pattern as the waitlist entry, but pointing at the guest ticket-cancellation page.
        tkcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://m.keralartc.com/oprs-mobile/guest/ticket/cancel.do?uid=null&OS=MBSR");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        // The about dialog is inflated fresh on each tap. Its three items get their listeners only
        // after the dialog is created, and they do not dismiss it.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View sideview = getLayoutInflater().inflate(R.layout.aboutlayout,null);
                final TextView feedbk = sideview.findViewById(R.id.feedback);
                final TextView privtext = sideview.findViewById(R.id.privacytxt);
                final TextView shareapp = sideview.findViewById(R.id.shareapp);
                builder.setView(sideview);
                final AlertDialog asideview = builder.create();
                asideview.show();

                // Opens the app's store listing so the user can leave feedback.
                feedbk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.branenex.klbusproject");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });

                // Opens the privacy policy page through ACTION_VIEW.
                privtext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("https://app-privacy.example/privacy.html");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });

                shareapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A plain-text ACTION_SEND carrying a subject and the store link.
                        // createChooser makes the system show a picker every time, even when a
                        // default share app is set.
                        Intent shareintent = new Intent(Intent.ACTION_SEND);
                        shareintent.setType("text/plain");
                        shareintent.putExtra(Intent.EXTRA_SUBJECT, "Bus Eppo");
                        shareintent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.branenex.klbusproject");
                        startActivity(Intent.createChooser(shareintent, "Share Via"));
                    }
                });
            }
        });

        return viewroot;
    }

    @Override
    public void onClick(View v) {

    }
}
