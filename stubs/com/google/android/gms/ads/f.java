// Stand-in for the ads SDK (an ad service is not rebuilt here): the ad request builder.
package com.google.android.gms.ads;

public final class f {
    public d_2 a() {
        return new d_2();
    }
}
