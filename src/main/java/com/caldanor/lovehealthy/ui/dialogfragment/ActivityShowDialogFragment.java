package com.caldanor.lovehealthy.ui.dialogfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.activity.WebBrowserActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShowDialogFragment extends BaseDialogFragment {

    @BindView(R.id.dialog_cancel_btn)
    ImageView dialogCancelBtn;
    @BindView(R.id.rl_bg_activity)
    RelativeLayout rlBgActivity;
    @BindView(R.id.iv_activity_show)
    ImageView ivActivityShow;

    /**
     * These fields are filled from the arguments bundle in onCreate, not from the builder
     * directly.
     */
    private String imageUrl;
    private String title;
    private String url;
    private String type;
    private String moduleId;
    /**
     * Set to CLICK or CLOSE by onViewClicked just before reportStatistics reads it; it is not part
     * of the arguments.
     */
    private String actionType;
    /**
     * Copied straight from the builder; unlike the strings it is not placed in the arguments
     * bundle.
     */
    private ShowDialogListener listener;

    public ActivityShowDialogFragment() {
    }

    /**
     * Puts every builder string into the arguments, so onCreate reads them the same way for a
     * fragment built here and for one recreated through the empty constructor.
     */
    public ActivityShowDialogFragment(ActivityShowDialogFragmentBuilder builder) {
        listener = builder.listener;
        Bundle args = new Bundle();
        args.putString("imageUrl", builder.imageUrl);
        args.putString("url", builder.url);
        args.putString("title", builder.title);
        args.putString("type", builder.type);
        args.putString("moduleId", builder.moduleId);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments outlive the fragment when the system recreates it.
        Bundle args = requireArguments();
        imageUrl = args.getString("imageUrl");
        url = args.getString("url");
        title = args.getString("title");
        type = args.getString("type");
        moduleId = args.getString("moduleId");
    }

    public static ActivityShowDialogFragmentBuilder newBuilder() {
        return new ActivityShowDialogFragmentBuilder();
    }

    /**
     * With org.json, a null moduleId or actionType removes that key rather than storing null; for
     * example moduleId "m1" after a close tap gives moduleId m1, moduleType SERVICE, actionType
     * CLOSE and the saved userid, or an empty string if none is saved.
     */
    private RequestBody buildStatisticsBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleId", moduleId);
            jsonObject.put("moduleType", "SERVICE");
            jsonObject.put("actionType", actionType);
            jsonObject.put("userId", PreferenceUtils.getDefaultPreference("userid", ""));
        } catch (JSONException e) {
            // A JSONException is only printed, so the body is still sent with whatever keys were
            // put before it.
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    /**
     * The request runs on the io scheduler and RequestObserver, built with this fragment, receives
     * the outcome on the main thread; the caller does not wait, so a dismissal right after the
     * call is not delayed.
     */
    private void reportStatistics() {
        UserApi userApi = RetrofitManager.getInstance().create(context, UserApi.class);
        RequestObserver observer = new RequestObserver(this);
        userApi.postBaseModel("api/v2/channel/statistics/add", buildStatisticsBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * When the context is not a BaseActivity, nothing is shown and no error is raised.
     */
    public void showInActivity(Context context) {
        if (context instanceof BaseActivity) {
            this.show(((BaseActivity) context).getSupportFragmentManager(), "ActivityShowDialogFragment");
        }
    }

    @OnClick({R.id.dialog_cancel_btn, R.id.rl_bg_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A background tap reports the click but never dismisses the dialog.
            case R.id.rl_bg_activity:
                actionType = "CLICK";
                reportStatistics();
                // Only type DYNAMIC opens WebBrowserActivity with the title bar enabled; any other
                // type, including null, just reports the click.
                if ("DYNAMIC".equals(type)) {
                    Intent intent = new Intent(context, WebBrowserActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    intent.putExtra("enableTitle", true);
                    startActivity(intent);
                }
                break;
            case R.id.dialog_cancel_btn:
                // The CLOSE event is sent before dismissing; the request does not depend on the
                // dialog staying open.
                actionType = "CLOSE";
                reportStatistics();
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getDialogHeight() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_activity_show;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A touch outside the dialog does not close it, so a tap on the close button is the
        // dismissal path this class handles.
        getDialog().setCanceledOnTouchOutside(false);
        // imageUrl was read from the arguments in onCreate, which runs before this callback.
        Glide.with(context).load(imageUrl).into(ivActivityShow);
    }

    /**
     * Collects the display values; build hands the builder to the fragment constructor, which
     * moves the strings into arguments. Setters that are never called leave their value null.
     */
    public static class ActivityShowDialogFragmentBuilder {
        private ShowDialogListener listener;
        private String imageUrl;
        private String title;
        private String url;
        private String type;
        private String moduleId;

        public ActivityShowDialogFragmentBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ActivityShowDialogFragmentBuilder setModuleId(String moduleId) {
            this.moduleId = moduleId;
            return this;
        }

        public ActivityShowDialogFragmentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ActivityShowDialogFragmentBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public ActivityShowDialogFragmentBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ActivityShowDialogFragment build() {
            return new ActivityShowDialogFragment(this);
        }
    }

    public interface ShowDialogListener {

    }
}
