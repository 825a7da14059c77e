/*
 * Writes the joined sample text into the piece's data source before RecordSaver inserts it. As a
 * doOnNext step, it passes the text on unchanged.
 */
package com.cynenix.micms.loader;

import com.cynenix.micms.database.AbnormalEcgPiece;

import io.reactivex.functions.Consumer;

class RecordUpdater implements Consumer<String> {
    final WarnDataLoader loader;
    final AbnormalEcgPiece piece;

    RecordUpdater(WarnDataLoader dataLoader, AbnormalEcgPiece ecgPiece) {
        loader = dataLoader;
        piece = ecgPiece;
    }

    @Override
    public void accept(String data) throws Exception {
        piece.setmDataSrc(data);
    }
}
