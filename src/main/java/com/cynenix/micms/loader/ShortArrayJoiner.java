/*
 * Joins samples into comma-separated text with no trailing comma; for example, {3, -1, 7} gives
 * "3,-1,7". An empty array throws at the last-element append.
 */
package com.cynenix.micms.loader;

import io.reactivex.functions.Function;

class ShortArrayJoiner implements Function<short[], String> {
    final WarnDataLoader loader;

    ShortArrayJoiner(WarnDataLoader dataLoader) {
        loader = dataLoader;
    }

    @Override
    public String apply(short[] values) throws Exception {
        StringBuilder builder = new StringBuilder();
        int last = values.length - 1;
        for (int idx = 0; idx < last; idx++) {
            builder.append(values[idx]).append(",");
        }
        builder.append(values[last]);
        return builder.toString();
    }
}
