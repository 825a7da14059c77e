/*
 * Last step of the upload stream: on the IO scheduler it inserts the piece, whose data source
 * RecordUpdater has just set. The string itself is not used.
 */
package com.cynenix.micms.loader;

import com.cynenix.micms.database.AbnormalEcgPiece;

import io.reactivex.functions.Consumer;

class RecordSaver implements Consumer<String> {
    final WarnDataLoader loader;
    final AbnormalEcgPiece piece;

    RecordSaver(WarnDataLoader dataLoader, AbnormalEcgPiece ecgPiece) {
        loader = dataLoader;
        piece = ecgPiece;
    }

    @Override
    public void accept(String data) throws Exception {
        loader.dbManager.insert(piece);
    }
}
