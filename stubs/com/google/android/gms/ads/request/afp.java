// Stand-in for the ad SDK class whose field a is the log tag that TunerItemStore uses.
package com.google.android.gms.ads.request;

public class afp {

    public static String a = "afp";
}
