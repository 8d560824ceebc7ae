// Stand-in for the ad SDK type that com.google.android.gms.b.ue refers to: empty.
package com.google.android.gms.b;

public class uw {
}
