// Stand-in for the ads SDK's AdRequest (the SDK isn't served): an empty request.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code reported when no ad fills a request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
