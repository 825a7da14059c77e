package app.watch.ble;

import sdk.records.DataUtils;

/**
 * Passes search lifecycle events straight through. A found device is forwarded only when its scan
 * record passes DataUtils.matchesFilter.
 */
class FilteredSearchListener implements com.inuker.bluetooth.library.c.c.b_2 {
    FilteredSearchListener(WatchManager sdkManager, com.inuker.bluetooth.library.c.c.b_2 listener) {
        this.sdkManager = sdkManager;
        this.listener = listener;
    }

    final WatchManager sdkManager;
    final com.inuker.bluetooth.library.c.c.b_2 listener;

    @Override
    public void onDeviceFounded(com.inuker.bluetooth.library.c.k device) {
        byte[] scanRecord = device.b();
        // Starts false, so a record that makes the filter throw drops the device instead of
        // propagating the exception.
        boolean filtered = false;
        try {
            filtered = DataUtils.matchesFilter(scanRecord);
        } catch (Exception ex) {
            // an unreadable scan record counts as not matching
        }
        if (filtered) listener.onDeviceFounded(device);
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
