/*
 * Removes a deleted feedback image from FeedBackActivity's shared state. This means its imageList
 * entry, with an adapter refresh, and every selected photo whose absolute path equals the image's
 * picUrl. refreshUploadState then recomputes the upload state.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.lovehealthy.adapter.FeedBackImageAdapter;
import com.caldanor.lovehealthy.bean.FeedBackImageBean;
import com.caldanor.lovehealthy.bean.PhotoInfo;

import java.util.Iterator;

class FeedBackImageDeleteListener implements FeedBackImageAdapter.OnDeleteListener {


    private final FeedBackActivity activity;

    FeedBackImageDeleteListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(FeedBackImageBean bean) {
        if (activity.imageList.contains(bean)) {
            activity.imageList.remove(bean);
            activity.imageAdapter.notifyDataSetChanged();
        }
        // The iterator's remove lets entries be dropped inside the loop without a
        // ConcurrentModificationException; all matching paths go, not just the first.
        Iterator<PhotoInfo> it = activity.selectedPhotos.iterator();
        while (it.hasNext()) {
            PhotoInfo info = it.next();
            if (info.getPath_absolute().equals(bean.getPicUrl())) {
                it.remove();
            }
        }
        activity.refreshUploadState();
    }
}
