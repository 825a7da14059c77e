/*
 * Stores and shows the ECG wave of abnormal pieces. uploadData joins a sample array into text on a
 * computation thread, sets it as the piece's data source, and inserts the piece on an IO thread.
 * load finds one piece by position among those that match code and dataSrc, parses its text back
 * into samples, and shows it in a popup on the main thread. The loading flag stops a second load
 * from starting while one runs.
 */
package com.cynenix.micms.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.cynenix.micms.database.AbnormalEcgPiece;
import com.cynenix.micms.database.DatabaseManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WarnDataLoader {
    Activity activity;
    String code;
    String dataSrc;
    boolean loading = false;
    DatabaseManager dbManager;

    public WarnDataLoader(Context context, String code, String dataSrc) {
        // The context must be an Activity, or this cast throws.
        activity = (Activity) context;
        this.code = code;
        this.dataSrc = dataSrc;
        dbManager = DatabaseManager.getInstance(activity);
    }

    public void uploadData(AbnormalEcgPiece piece, short[] dataArray) {
        if (dataArray == null) {
            return;
        }
        // A failure in any step goes to the error consumer below instead of being thrown from the
        // stream.
        Observable.just(dataArray)
                .filter(new NonNullArrayFilter(this))
                .subscribeOn(Schedulers.computation())
                .map(new ShortArrayJoiner(this))
                .doOnNext(new RecordUpdater(this, piece))
                .observeOn(Schedulers.io())
                .subscribe(new RecordSaver(this, piece), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The piece is left unsaved.
                    }
                });
    }

    public void load(int position, View anchor, ProgressBar progressBar) {
        // The bar is shown only when a new load starts; that load's observer hides it.
        if (progressBar != null && !loading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (!loading) {
            // Set before subscribing, so a second call during this load is ignored; PopupObserver
            // clears it.
            loading = true;
            Observable.create(new WarnItemEmitter(this, position))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .filter(new NonNullRecordFilter(this))
                    .map(new RecordToText(this))
                    .map(new StringToShortArray(this))
                    .map(new PopupCreator(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PopupObserver(this, anchor, progressBar));
        }
    }


}
