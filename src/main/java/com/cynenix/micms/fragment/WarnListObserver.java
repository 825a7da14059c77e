/*
 * Takes the query result on a computation thread. onNext empties the old list and puts the new one
 * in allWarns. onComplete posts message 1 so the handler updates the views. On error only the
 * trace is printed and no message is sent.
 */
package com.cynenix.micms.fragment;

import com.cynenix.micms.database.AbnormalEcgPiece;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

class WarnListObserver implements Observer<List<AbnormalEcgPiece>> {
    final WarnListFragment fragment;

    WarnListObserver(WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(List<AbnormalEcgPiece> abnormalEcgPieces) {
        fragment.allWarns.clear();
        fragment.allWarns=abnormalEcgPieces;
    }

    @Override
    public void onError(Throwable e) {
        if(e!=null){
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        fragment.handler.sendEmptyMessage(1);
    }
}
