// Stand-in for the Google Mobile Ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        /** Whether videos start muted: the stand-in plays no video, so it is ignored. */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
