/*
 * Shows one album's photos and keeps each photo's isChecked flag in step with its membership in
 * the app-wide list, which outlives this screen. Every pick, drop, finish and cancel changes that
 * shared list, and refreshCount redraws the counter, the button states and the grid from it.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.MyApplication;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.PhotoAdapter;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.bean.PhotoInfo;

import java.util.ArrayList;

/**
 * The photos of one album in a grid. A tap picks or drops a photo (at most maxNum) in the app-wide
 * selection, MyApplication.getPhotoList(); preview shows the picked ones, finish returns RESULT_OK
 * to the album screen, cancel drops the selection and leaves.
 */
public class ChoosePhotoFragment extends BaseFragment {

    public static final String TAG2 = "ChoosePhotoFragment";

    @BindView(R.id.tv_choose_num)
    TextView tvChooseNum;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.gv_photos)
    GridView photoGv;
    @BindView(R.id.tv_preview)
    TextView tvPreview;

    /**
     * Stays 0 when no arguments were passed, and then every new pick is refused by the limit check
     * in onItemClicked.
     */
    private int maxNum;
    private ArrayList<PhotoInfo> photos;
    private PhotoAdapter adapter;

    public static ChoosePhotoFragment newInstance(int maxNum, ArrayList<PhotoInfo> photos) {
        ChoosePhotoFragment fragment = new ChoosePhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("maxNum", maxNum);
        bundle.putSerializable("photos", photos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_photo;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            maxNum = bundle.getInt("maxNum");
            photos = (ArrayList<PhotoInfo>) bundle.getSerializable("photos");
        }
        // A missing list becomes empty, so the adapter never receives null.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        // Each cell is sized to the screen width divided by the grid's column count, e.g. 1080 / 4
        // = 270.
        adapter = new PhotoAdapter(photos, context, screenWidth / photoGv.getNumColumns());
        photoGv.setAdapter(adapter);
        refreshCount();
    }

    /**
     * Shows how many photos are picked and enables preview and finish when there are any.
     */
    public void refreshCount() {
        int count = MyApplication.getInstance().getPhotoList().size();
        // Reads, for example, "3/9" with three picked and a limit of nine.
        tvChooseNum.setText(count + "/" + maxNum);
        tvFinish.setEnabled(count > 0);
        tvPreview.setEnabled(count > 0);
        // Redraws the grid so the checked marks match the flags changed by the caller.
        adapter.notifyDataSetChanged();
    }

    @OnItemClick(R.id.gv_photos)
    public void onItemClicked(int position) {
        PhotoInfo photo = photos.get(position);
        ArrayList<PhotoInfo> selected = MyApplication.getInstance().getPhotoList();
        // A checked photo is always dropped, even when the limit is reached; remove finds it in
        // the list by equals.
        if (photo.isChecked) {
            photo.isChecked = false;
            selected.remove(photo);
        } else {
            // With maxNum 9 and nine picked, a tenth tap only shows the toast and changes nothing.
            if (selected.size() >= maxNum) {
                ToastUtils.showResultToast("最多选择" + maxNum + "张图片", false);
                return;
            }
            photo.isChecked = true;
            selected.add(photo);
        }
        refreshCount();
    }

    @OnClick({R.id.tv_finish, R.id.tv_preview, R.id.top_back, R.id.top_cancel})
    public void onViewClicked(View view) {
        // This is the shared list itself, so changes here are seen by every screen that reads it.
        ArrayList<PhotoInfo> selected = MyApplication.getInstance().getPhotoList();
        switch (view.getId()) {
            case R.id.tv_finish:
                if (selected.isEmpty()) {
                    ToastUtils.showResultToast("未选择图片", false);
                    return;
                }
                // The picked photos stay in the app-wide list for the receiving screen to read.
                if (context instanceof Activity) {
                    ((Activity) context).setResult(Activity.RESULT_OK);
                    ((Activity) context).finish();
                }
                break;
            case R.id.tv_preview:
                if (!selected.isEmpty()) {
                    FragmentUtil.replaceFragment(R.id.container, getActivityFragmentManager(),
                            PreviewPhotoFragment.newInstance(selected), PreviewPhotoFragment.TAG3, true);
                }
                break;
            case R.id.top_back:
                FragmentUtil.popBackStack(getActivityFragmentManager());
                break;
            // Each flag is cleared before the list is emptied, because once cleared the list no
            // longer reaches those photos; the screen then closes without RESULT_OK.
            case R.id.top_cancel:
                for (PhotoInfo photo : selected) {
                    photo.isChecked = false;
                }
                selected.clear();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
        }
    }
}
