/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): hears a search. Every call
 * comes on the main thread.
 */
package com.torvolio.bluetooth.search.response;

import com.torvolio.bluetooth.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    /** Each advertisement heard, so a device comes again and again while the search runs. */
    void onDeviceFound(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
