/*
 * On each subscribe, loads all pieces for the loader's code and dataSrc and emits the one at the
 * given position.
 */
package com.cynenix.micms.loader;

import com.cynenix.micms.database.AbnormalEcgPiece;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

class WarnItemEmitter implements ObservableOnSubscribe<AbnormalEcgPiece> {
    final WarnDataLoader loader;
    final int index;

    WarnItemEmitter(WarnDataLoader dataLoader, int position) {
        loader = dataLoader;
        index = position;
    }

    @Override
    public void subscribe(ObservableEmitter<AbnormalEcgPiece> emitter) throws Exception {
        List<AbnormalEcgPiece> pieces = loader.dbManager.queryPieces(loader.code, loader.dataSrc);
        if (pieces != null && pieces.size() > 0) {
            // Only the item is sent, with no completion. An index at or past the list size throws,
            // and RxJava passes that to onError.
            emitter.onNext(pieces.get(index));
        } else {
            // No records: complete without emitting an item, since RxJava does not accept null
            // values.
            emitter.onComplete();
        }
    }
}
