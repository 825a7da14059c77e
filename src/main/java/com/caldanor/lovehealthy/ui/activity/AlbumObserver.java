/*
 * Appends each batch of albums from an Rx stream to ChooseAlbumActivity's albums list and
 * refreshes its adapter. Completion and errors are ignored, so a failed load leaves the list as it
 * was.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.lovehealthy.bean.AlbumInfo;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

class AlbumObserver extends DisposableObserver<ArrayList<AlbumInfo>> {
    final ChooseAlbumActivity activity;

    AlbumObserver(ChooseAlbumActivity chooseAlbumActivity) {
        this.activity = chooseAlbumActivity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onNext(ArrayList<AlbumInfo> arrayList) {
        this.activity.albums.addAll(arrayList);
        this.activity.adapter.notifyDataSetChanged();
    }
}
