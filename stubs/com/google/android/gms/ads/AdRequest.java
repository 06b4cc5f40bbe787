// Stand-in for the ads SDK (com.google.android.gms:play-services-ads), which no registry serves:
// only the members that the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
