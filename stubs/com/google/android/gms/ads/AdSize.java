// Stand-in for the Google Mobile Ads SDK banner size; the SDK is not served here and no ad is shown.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
