// Stand-in for the Google Mobile Ads SDK ad request; the SDK is not served here and no ad is shown.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
