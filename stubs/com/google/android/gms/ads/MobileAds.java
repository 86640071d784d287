// Stand-in for Google Mobile Ads' SDK entry point (ads are not rebuilt here); it starts nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
