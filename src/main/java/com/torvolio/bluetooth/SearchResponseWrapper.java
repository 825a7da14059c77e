package com.torvolio.bluetooth;

import android.os.Bundle;

import com.torvolio.bluetooth.connect.response.BluetoothResponse;
import com.torvolio.bluetooth.search.SearchResult;
import com.torvolio.bluetooth.search.response.SearchResponse;

/**
 * Turns search progress codes from the service into SearchResponse calls. Code 1 means started, 2
 * stopped and 3 canceled. Code 4 reports a found device, carried as a SearchResult parcelable
 * under "extra.search.result". The owner is marked active on every response, even when there is no
 * listener.
 */
class SearchResponseWrapper extends BluetoothResponse {
    final BluetoothClient owner;
    final SearchResponse listener;

    SearchResponseWrapper(BluetoothClient owner, SearchResponse listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override // com.torvolio.bluetooth.connect.response.BluetoothResponse
    protected void onAsyncResponse(int code, Bundle data) {
        BluetoothClient.setActive(this.owner, true);
        if (this.listener == null) {
            return;
        }
        // Set before getParcelable so the SearchResult can be unparceled from the bundle that
        // crossed the binder.
        data.setClassLoader(SearchResponseWrapper.class.getClassLoader());
        switch (code) {
            case 1:
                this.listener.onSearchStarted();
                return;
            case 2:
                this.listener.onSearchStopped();
                return;
            case 3:
                this.listener.onSearchCanceled();
                return;
            case 4:
                SearchResult searchResult = (SearchResult) data.getParcelable("extra.search.result");
                this.listener.onDeviceFound(searchResult);
                return;
            default:
                // Any other code throws on the thread that delivers the response, so each new code
                // from the service needs its own case.
                throw new IllegalStateException("unknown code");
        }
    }
}
