/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): what a search looks for and
 * how long. Only the members that the SDKs call.
 */
package com.torvolio.bluetooth.search;

public class SearchRequest {
    final int duration;
    final int times;

    SearchRequest(int duration, int times) {
        this.duration = duration;
        this.times = times;
    }

    /** How long the search runs, in ms: times rounds of duration ms each. */
    public long getSearchTime() {
        return (long) duration * times;
    }

    public static class Builder {
        private int duration;
        private int times = 1;

        /** A Bluetooth LE search of one round, duration ms long. */
        public Builder setTimeout(int duration) {
            return setTimeout(duration, 1);
        }

        /** A Bluetooth LE search of times rounds, each duration ms long. */
        public Builder setTimeout(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration, times);
        }
    }
}
