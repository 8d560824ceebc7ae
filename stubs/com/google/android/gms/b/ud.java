// Stand-in for the ad SDK annotation that com.google.android.gms.b.ue carries: empty.
package com.google.android.gms.b;

public @interface ud {
}
