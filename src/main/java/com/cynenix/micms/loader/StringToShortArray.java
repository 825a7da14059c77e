/*
 * Parses comma-separated text back into samples, trimming spaces, so "3, -1,7" gives {3, -1, 7}. A
 * part that is not a valid short throws, and the error reaches PopupObserver.onError.
 */
package com.cynenix.micms.loader;

import io.reactivex.functions.Function;

class StringToShortArray implements Function<String, short[]> {
    final WarnDataLoader loader;

    StringToShortArray(WarnDataLoader dataLoader) {
        loader = dataLoader;
    }

    @Override
    public short[] apply(String text) throws Exception {
        String[] parts = text.split(",");
        int count = parts.length;
        short[] values = new short[count];
        for (int idx = 0; idx < count; idx++) {
            values[idx] = Short.valueOf(parts[idx].trim());
        }
        return values;
    }
}
