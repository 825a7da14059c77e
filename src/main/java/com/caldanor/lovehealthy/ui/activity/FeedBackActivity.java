/*
 * Screen for sending feedback: the user types a message, ticks one or more feedback types, and may
 * attach up to five photos picked from the album. Checkbox changes keep feedbackTypes in step,
 * text changes refresh the character counter, and album results rebuild imageList, after which
 * refreshUploadState switches between the add-photo icon and the horizontal thumbnail list.
 * Submitting hides the keyboard, requires non-empty text and at least one type, shows a loading
 * dialog and hands the text to FeedBackSubmitCallback on the thread pool. Photo picking goes
 * through a storage-permission check on M and above, and the title bar's right button opens the
 * feedback history list as a fragment.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.util.DeviceUtils;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.ThreadPoolUtils;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.MyApplication;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.FeedBackImageAdapter;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.FeedBackImageBean;
import com.caldanor.lovehealthy.bean.PhotoInfo;
import com.caldanor.lovehealthy.ui.fragment.FeedBackListFragment;
import com.caldanor.lovehealthy.util.AppInfoUtil;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要反馈页面
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.base_right)
    TextView rightBtn;

    @BindView(R.id.tv_device_info)
    TextView tvDeviceInfo;

    @BindView(R.id.tv_version_info)
    TextView tvVersionInfo;

    @BindView(R.id.cb_program_bug)
    CheckBox cbProgramBug;

    @BindView(R.id.cb_function_advice)
    CheckBox cbFunctionAdvice;

    @BindView(R.id.cb_content_advice)
    CheckBox cbContentAdvice;

    @BindView(R.id.cb_other_advice)
    CheckBox cbOtherAdvice;

    @BindView(R.id.et_input_advice)
    EditText etInputAdvice;

    @BindView(R.id.tv_input_num)
    TextView tvInputNum;

    @BindView(R.id.iv_upload_pic)
    ImageView ivUploadPic;

    @BindView(R.id.rv_upload_list)
    RecyclerView rvUploadList;

    @BindView(R.id.tv_upload_hint)
    TextView tvUploadHint;

    @BindView(R.id.tv_continue_upload)
    TextView tvContinueUpload;

    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Backing list for imageAdapter; the adapter is built with this same instance, so
     * onActivityResult edits it in place and then notifies the adapter instead of replacing it.
     */
    List<FeedBackImageBean> imageList;
    FeedBackImageAdapter imageAdapter;
    /**
     * Last list read from MyApplication.getPhotoList on an album result; imageList is derived from
     * it, skipping null entries.
     */
    ArrayList<PhotoInfo> selectedPhotos;

    /**
     * Read once in initViews; appVersion and deviceInfo fill the two info lines, and userId comes
     * from the ownuserid preference with an empty default when none is stored.
     */
    String appVersion;
    String userId;
    String deviceInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Passing true makes the history button on the right of the title bar visible.
        setTitleBar("我要反馈", true);

        // Builds the list and adapter first, then shows the empty-upload state.
        initUploadList();

        appVersion = AppInfoUtil.getVersionName(this);
        userId = (String) PreferenceUtils.getDefaultPreference("ownuserid", "");
        deviceInfo = DeviceUtils.getDeviceInfo();

        tvDeviceInfo.setText(getString(R.string.device_info_str, deviceInfo));
        tvVersionInfo.setText(getString(R.string.app_version_info_str, appVersion));
        // The counter starts from inputLength 0 against the limit of 300 and is kept current by
        // afterTextChanged.
        tvInputNum.setText(StringUtils.getInputCountText(this, inputLength, maxInputLength));

        //软键盘监听
        ImmersionBar
                .with(this)
                .keyboardEnable(true)
                .setOnKeyboardListener(new KeyboardChangeListener(this))
                .init();
    }

    private void initUploadList() {
        imageList = new ArrayList<>();

        // Horizontal and not reversed, so thumbnails run left to right in the order of imageList.
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvUploadList.setLayoutManager(layout);

        imageAdapter = new FeedBackImageAdapter(R.layout.feed_back_item_view, imageList, 0);

        imageAdapter.setDeleteListener(new FeedBackImageDeleteListener(this));

        rvUploadList.setAdapter(imageAdapter);

        // With the list still empty this shows the add-photo icon and hides the list.
        refreshUploadState();
    }

    /**
     * Picks one of three states from the photo count. With 0, the add icon is visible and the list
     * and continue link are hidden. With 1 to 4, the list and continue link are shown; for
     * example, 3 gives the hint with 3 uploaded out of 5. With 5 or more, the list stays visible,
     * the hint is fixed and the continue link is hidden.
     */
    void refreshUploadState() {
        final int size = imageList.size();
        if (size == 0) {
            ivUploadPic.setVisibility(View.VISIBLE);
            rvUploadList.setVisibility(View.GONE);
            tvUploadHint.setText("上传照片，最多5张");
            tvContinueUpload.setVisibility(View.GONE);
        } else {
            if (size >= 5) {
                tvUploadHint.setText("已上传5张照片，最多可上传5张照片");
                tvContinueUpload.setVisibility(View.GONE);
            } else {
                tvUploadHint.setText("已上传" + size + "张照片，最多可上传5张照片");
                tvContinueUpload.setVisibility(View.VISIBLE);
            }

            ivUploadPic.setVisibility(View.GONE);
            rvUploadList.setVisibility(View.VISIBLE);
        }
    }

    private void submitFeedback() {
        //隐藏软键盘
        FragmentUtil.hideSoftInput(this, etInputAdvice);

        // Checked in this order, so an empty message is reported before a missing feedback type,
        // and nothing is queued in either case.
        final String content = etInputAdvice.getText().toString();

        if (StringUtils.isEmpty(content)) {
            ToastUtils.showResultToast("请填写您的反馈意见", false);
            return;
        }

        if (feedbackTypes.size() == 0) {
            ToastUtils.showResultToast("请选择您的反馈类型", false);
            return;
        }

        LoadingDialogUtil.show(this);

        // The message text is captured here and passed into the callback, so later edits to the
        // field don't change what is handed over.
        ThreadPoolUtils.execute(new FeedBackSubmitCallback(this, content));

    }

    /**
     * Characters currently in the input, updated after each edit; 300 is the limit used in the
     * counter text.
     */
    private int inputLength = 0;
    private int maxInputLength = 300;

    @OnTextChanged(value = R.id.et_input_advice, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // String.length counts UTF-16 units of the whole text, so a 12-character message gives 12
        // wherever the edit happened.
        inputLength = s.toString().length();
        tvInputNum.setText(StringUtils.getInputCountText(this, inputLength, maxInputLength));
    }

    @Override
    public void finish() {
        // Empties the list returned by MyApplication.getPhotoList, the list onActivityResult reads
        // the selection from, before the screen closes.
        MyApplication.getInstance().getPhotoList().clear();
        super.finish();
    }

    /**
     * On M and above the album opens when storage permission is already granted. Otherwise
     * permission is requested with code 1000 and the album opens once it is granted. The limit of 5
     * matches refreshUploadState.
     */
    public void pickPhotos() {

        //隐藏软键盘
        FragmentUtil.hideSoftInput(this, etInputAdvice);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                ChooseAlbumActivity.start(this, 5);
            } else {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // At most one permission is ever added, so this requests a one-element array under
            // code 1000, the code that onRequestPermissionsResult matches.
            if (permissionList.size() != 0) {
                String[] permissions = new String[permissionList.size()];
                permissionList.toArray(permissions);
                ActivityCompat
                        .requestPermissions(this, permissions, 1000);
            }
        } else {
            ChooseAlbumActivity.start(this, 5);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The album opens once the storage permission asked for by pickPhotos is granted.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ChooseAlbumActivity.start(this, 5);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 1 is handled; with RESULT_OK the selection is re-read from the
        // application, while any other result leaves the current thumbnails as they are.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                selectedPhotos = MyApplication.getInstance().getPhotoList();
                // Cleared first so the list mirrors the new selection instead of appending to it;
                // picking 2 photos after 3 leaves 2, not 5.
                imageList.clear();
                for (PhotoInfo photoInfo : selectedPhotos) {
                    if (null != photoInfo) {
                        FeedBackImageBean item = new FeedBackImageBean();
                        item.setPicUrl(photoInfo.getPath_absolute());
                        imageList.add(item);
                    }
                }
                // State text and visibility are refreshed before the adapter is told the rebuilt
                // list changed.
                refreshUploadState();

                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Labels of the ticked types, in the order they were ticked; submitFeedback only checks that
     * the list is non-empty.
     */
    List<String> feedbackTypes = new ArrayList<>();

    @OnCheckedChanged({R.id.cb_content_advice, R.id.cb_function_advice, R.id.cb_other_advice, R.id.cb_program_bug})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A CompoundButton reports only real state changes, so each label is added once when
        // ticked and its single copy removed when unticked.
        switch (buttonView.getId()) {
            case R.id.cb_content_advice:
                if (isChecked) {
                    feedbackTypes.add("内容建议");
                } else {
                    feedbackTypes.remove("内容建议");
                }
                break;

            case R.id.cb_function_advice:
                if (isChecked) {
                    feedbackTypes.add("功能建议");
                } else {
                    feedbackTypes.remove("功能建议");
                }
                break;

            case R.id.cb_other_advice:
                if (isChecked) {
                    feedbackTypes.add("其他");
                } else {
                    feedbackTypes.remove("其他");
                }
                break;

            case R.id.cb_program_bug:
                if (isChecked) {
                    feedbackTypes.add("程序BUG");
                } else {
                    feedbackTypes.remove("程序BUG");
                }
                break;
        }
    }

    @OnClick({
            R.id.base_back,
            R.id.base_right,
            R.id.cb_program_bug,
            R.id.cb_function_advice,
            R.id.cb_content_advice,
            R.id.cb_other_advice,
            R.id.iv_upload_pic,
            R.id.tv_continue_upload,
            R.id.tv_submit
    })
    public void onViewClicked(View view) {
        // The four checkboxes are also routed here but have no case, so their clicks do nothing
        // beyond the checked change handled in onCheckedChanged.
        switch (view.getId()) {
            case R.id.base_back:
                // Closes the screen only when FragmentUtil.popBackStack returns true.
                if (FragmentUtil.popBackStack(getSupportFragmentManager())) {
                    finish();
                }
                break;
            case R.id.base_right: {
                // The keyboard is hidden before the history fragment is added into R.id.container.
                FragmentUtil.hideSoftInput(this, etInputAdvice);

                FragmentUtil.addFragment(R.id.container,
                        getSupportFragmentManager(),
                        FeedBackListFragment.newInstance(),
                        true);
            }
            break;

            case R.id.tv_continue_upload:
            case R.id.iv_upload_pic:
                pickPhotos();
                break;

            case R.id.tv_submit:
                submitFeedback();
                break;
        }
    }

    /**
     * Also sets the title; the right button is always styled and labelled as the history entry,
     * and only its visibility depends on isShowRightBtn.
     */
    public void setTitleBar(String title, boolean isShowRightBtn) {
        setTitle(title);

        rightBtn.setTextColor(getResources().getColor(R.color.color_666666));
        rightBtn.setTextSize(14);
        rightBtn.setText("反馈历史");

        if (isShowRightBtn) {
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
    }


}
