package com.cynenix.micms.loader;

import com.cynenix.micms.database.AbnormalEcgPiece;

import io.reactivex.functions.Predicate;

/**
 * Drops a null piece. WarnItemEmitter emits none: when the query returns no pieces it completes
 * without an item.
 */
class NonNullRecordFilter implements Predicate<AbnormalEcgPiece> {
    final WarnDataLoader loader;

    NonNullRecordFilter(WarnDataLoader dataLoader) {
        loader = dataLoader;
    }

    @Override
    public boolean test(AbnormalEcgPiece piece) throws Exception {
        return piece != null;
    }
}
