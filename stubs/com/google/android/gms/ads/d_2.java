// Stand-in for the ads SDK (an ad service is not rebuilt here): an ad request.
package com.google.android.gms.ads;

public final class d_2 {
    d_2() {
    }
}
