/*
 * Mapping step of loadWarns: it ignores the incoming string and queries the database for the
 * fragment's userFlag and address on the I/O scheduler.
 */
package com.cynenix.micms.fragment;

import com.cynenix.micms.database.AbnormalEcgPiece;

import io.reactivex.functions.Function;

import java.util.List;

class WarnListLoader implements Function<String, List<AbnormalEcgPiece>> {
    final WarnListFragment fragment;

    WarnListLoader(WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<AbnormalEcgPiece> apply(String s) throws Exception {
        return fragment.database.queryPieces(fragment.userFlag,fragment.address);
    }
}
