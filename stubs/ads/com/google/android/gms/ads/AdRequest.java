/* Stand-in for the Google Mobile Ads SDK, which is not served here: only the members this app calls. */
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
