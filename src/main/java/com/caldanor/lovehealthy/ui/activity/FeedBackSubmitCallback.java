package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.ImageUtils;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.bean.FeedBackImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Submits the feedback off the main thread (run by ThreadPoolUtils.execute): each chosen photo is
 * compressed into the cache and sent as a "files" part, with the text, the app version, the
 * chosen types, the user's own mobile as contact number and the user id. AvatarUploadCallback
 * gets the result.
 */
class FeedBackSubmitCallback implements Runnable {
    final FeedBackActivity activity;
    final String content;

    FeedBackSubmitCallback(FeedBackActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (FeedBackImageBean image : new ArrayList<>(activity.imageList)) {
            File file = ImageUtils.compressToCacheFile(image.getPicUrl(), false);
            // A photo that could not be compressed is sent as it is.
            if (!file.exists()) {
                file = new File(image.getPicUrl());
            }
            RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
            parts.add(MultipartBody.Part.createFormData("files", file.getName(), body));
        }
        // A multipart body needs at least one part, so feedback without photos sends an empty one.
        if (parts.isEmpty()) {
            parts.add(MultipartBody.Part.createFormData("files", ""));
        }
        String number = PreferenceUtils.getDefaultPreference("ownusermobile", "").toString();
        RetrofitManager.getInstance().create(activity, UserApi.class)
                .submitFeedback(content, activity.appVersion, activity.feedbackTypes.toArray(new String[0]),
                        number, activity.userId, parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AvatarUploadCallback(this));
    }
}
