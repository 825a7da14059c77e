/*
 * Lets a sample array through the upload stream only when it is not null.
 */
package com.cynenix.micms.loader;

import io.reactivex.functions.Predicate;

class NonNullArrayFilter implements Predicate<short[]> {
    final WarnDataLoader loader;

    NonNullArrayFilter(WarnDataLoader dataLoader) {
        loader = dataLoader;
    }

    @Override
    public boolean test(short[] values) throws Exception {
        return values != null;
    }
}
