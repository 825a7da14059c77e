/*
 * Lets the query result through only when it is non-null, so WarnListObserver.onNext never gets
 * null; completion still reaches the observer either way.
 */
package com.cynenix.micms.fragment;

import com.cynenix.micms.database.AbnormalEcgPiece;

import io.reactivex.functions.Predicate;

import java.util.List;

class WarnListFilter implements Predicate<List<AbnormalEcgPiece>> {
   final WarnListFragment fragment;

    WarnListFilter(WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean test(List<AbnormalEcgPiece> pieces) throws Exception {
        return pieces != null ;
    }
}
