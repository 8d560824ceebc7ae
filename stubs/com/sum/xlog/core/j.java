// Stand-in for the outside logger's configuration builder (no registry serves it): only the
// members the app calls.
package com.sum.xlog.core;

import android.content.Context;

public class j {

    final Context context;
    boolean enabled;

    public j(Context context) {
        this.context = context;
    }

    /** Switches logging on or off. */
    public j a(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /** Gives the finished configuration that h.a(j) takes. */
    public j a() {
        return this;
    }
}
