/*
 * Ends the load stream. It shows the popup at the vertical offset from a dimension resource. On
 * completion or error it hides the progress bar and clears the loader's loading flag, so the next
 * load can start.
 */
package com.cynenix.micms.loader;

import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.cynenix.micms.R;
import com.cynenix.micms.draw.EcgPopupWindow;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class PopupObserver implements Observer<EcgPopupWindow> {
    final WarnDataLoader loader;
    final View anchor;
    final ProgressBar progressBar;

    PopupObserver(WarnDataLoader dataLoader, View anchorView, ProgressBar bar) {
        loader = dataLoader;
        anchor = anchorView;
        progressBar = bar;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(EcgPopupWindow popup) {
        float yPos = loader.activity.getResources().getDimension(R.dimen.popwave_view_ypos);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, (int) yPos);
        // WarnItemEmitter sends no completion after its item, so onNext runs the completion steps
        // itself; without this, the bar would stay visible and loading would stay true.
        onComplete();
    }

    @Override
    public void onError(Throwable error) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        loader.loading = false;
        if (error != null) {
            error.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        loader.loading = false;
    }
}
