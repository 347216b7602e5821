/* Stand-in for the Google Mobile Ads SDK, which is not served here: only the members this app calls. */
package com.google.android.gms.ads;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
