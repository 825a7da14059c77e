/*
 * Pulls the comma-joined sample text from a stored piece's data source, so StringToShortArray can
 * parse it into a wave.
 */
package com.cynenix.micms.loader;

import com.cynenix.micms.database.AbnormalEcgPiece;

import io.reactivex.functions.Function;

class RecordToText implements Function<AbnormalEcgPiece, String> {
    final WarnDataLoader loader;

    RecordToText(WarnDataLoader dataLoader) {
        loader = dataLoader;
    }

    @Override
    public String apply(AbnormalEcgPiece piece) throws Exception {
        return piece.getmDataSrc();
    }
}
