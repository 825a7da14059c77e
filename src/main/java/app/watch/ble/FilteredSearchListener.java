/*
 * Wraps a search listener and forwards a found device only when its scan record passes
 * DataUtils.matchesFilter. Start, stop and cancel events pass straight through.
 */
package app.watch.ble;

import sdk.records.DataUtils;

class FilteredSearchListener implements com.torvolio.bluetooth.search.response.SearchResponse {
    FilteredSearchListener(WatchManager sdkManager, com.torvolio.bluetooth.search.response.SearchResponse listener) {
        this.sdkManager = sdkManager;
        this.listener = listener;
    }

    final WatchManager sdkManager;
    final com.torvolio.bluetooth.search.response.SearchResponse listener;

    @Override
    public void onDeviceFound(com.torvolio.bluetooth.search.SearchResult device) {
        byte[] scanRecord = device.scanRecord;
        boolean filtered = false;
        try {
            // Any exception from the filter leaves filtered false, so the caller never sees that
            // device.
            filtered = DataUtils.matchesFilter(scanRecord);
        } catch (Exception ex) {
            // an unreadable scan record counts as not matching
        }
        if (filtered) listener.onDeviceFound(device);
    }

    @Override
    public void onSearchCanceled() {
        listener.onSearchCanceled();
    }

    @Override
    public void onSearchStarted() {
        listener.onSearchStarted();
    }

    @Override
    public void onSearchStopped() {
        listener.onSearchStopped();
    }
}
