/*
 * Shows a swipeable preview of the photos passed under the "bean" argument, with a check box that
 * toggles the current photo in or out of the selection and a counter of selected photos. photos is
 * a separate ArrayList filled from selectedPhotos. Because of that, unchecking a photo removes it
 * from selectedPhotos but it stays as a page in the pager. Both lists hold the same PhotoInfo
 * objects, so flipping isChecked is seen through either list. currentPosition follows
 * onPageSelected and decides which photo the check box toggles. Finishing sets RESULT_OK on
 * ChooseAlbumActivity, and leaving the view asks ChoosePhotoFragment to refresh its count.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.bean.PhotoInfo;
import com.caldanor.lovehealthy.ui.activity.ChooseAlbumActivity;

import java.util.ArrayList;

public class PreviewPhotoFragment extends BaseFragment {

    /**
     * Tag string for this fragment, in the same style as the TAG2 used in onDestroyView to look up
     * ChoosePhotoFragment.
     */
    public static final String TAG3 = "PreviewPhotoFragment";
    @BindView(R.id.top_check)
    CheckBox topCheck;
    @BindView(R.id.bottom_num)
    TextView bottomNum;

    @BindView(R.id.preview_viewpager)
    ViewPager previewViewpager;
    /**
     * 预览的图片
     */
    private ArrayList<PhotoInfo> photos;
    /**
     * 预览图片的状态
     */
    private ArrayList<PhotoInfo> selectedPhotos;
    /**
     * Cached copy of selectedPhotos.size() as of the last updateSelectedCount call. The finish
     * check reads this value, not the list.
     */
    private int selectedCount;
    /**
     * 当前显示的预览图片的位置
     */
    private int currentPosition;

    /**
     * Holds the same list object as photos, so the page count follows that list.
     */
    private PhotoPagerAdapter pagerAdapter;

    /**
     * viewpager初始化和设置
     */
    private void setupViewPager() {
        if (photos == null)
            photos = new ArrayList<>();//防止空指针
        // With an empty list the check box keeps whatever state the layout gave it, and the pager
        // shows no pages.
        if (photos.size() > 0) {
            PhotoInfo photoInfo = photos.get(0);//获取第一个图片的信息
            //根据集合数据初始化checkbox的状态
            topCheck.setChecked(photoInfo.isChecked);
        }
        pagerAdapter = new PhotoPagerAdapter(photos);
        previewViewpager.setAdapter(pagerAdapter);
        previewViewpager.setCurrentItem(0);//初始状态为第0个
    }

    /**
     * 更新显示的已选择几个图片
     */
    private void updateSelectedCount() {
        //更新已选择的图片个数
        selectedCount = selectedPhotos.size();
        // Concatenating with "" passes a CharSequence, so setText does not take the count as a
        // string resource id.
        bottomNum.setText("" + selectedCount);
    }

    @OnClick({R.id.top_back, R.id.top_check, R.id.bottom_finish, R.id.preview_viewpager, R.id.bottom_layout})
    public void onViewClicked(View view) {
        // All five bound views land here. The pager and bottom_layout ids fall through with no
        // case, so their clicks do nothing.
        switch (view.getId()) {
            case R.id.top_back:
                //退出预览fragment
                FragmentUtil.popBackStack(getActivityFragmentManager());
                break;
            case R.id.top_check:
                //根据位置切换图片的选中状态
                PhotoInfo photoInfo = photos.get(currentPosition);
                // The flag is flipped on the shared PhotoInfo first, then selectedPhotos is
                // brought in line with it. The contains checks keep each photo in the list at most
                // once and make removal a no-op when it is absent.
                photoInfo.isChecked = !photoInfo.isChecked;
                if (photoInfo.isChecked) {
                    if (!selectedPhotos.contains(photoInfo))
                        selectedPhotos.add(photoInfo);
                } else {
                    if (selectedPhotos.contains(photoInfo))
                        selectedPhotos.remove(photoInfo);
                }
                // Re-sets the box from the model flag so the box and isChecked agree after the
                // click has already toggled the box.
                topCheck.setChecked(photoInfo.isChecked);
                updateSelectedCount();
                break;
            case R.id.bottom_finish:
                // With nothing selected, the toast is shown and the preview stays open.
                if (selectedCount <= 0) {
                    ToastUtils.showResultToast("未选择图片", false);
                    return;
                }
                // Only a ChooseAlbumActivity host is closed, with RESULT_OK and no data intent.
                // Any other host is left open.
                if (context instanceof ChooseAlbumActivity) {
                    ((ChooseAlbumActivity) context).setResult(Activity.RESULT_OK);
                    ((ChooseAlbumActivity) context).finish();
                }
                break;
        }
    }


    /**
     * 预览图片适配器
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        /**
         * Same ArrayList reference the fragment assigns to photos, not a copy.
         */
        private ArrayList<PhotoInfo> photos;

        public PhotoPagerAdapter(ArrayList<PhotoInfo> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {
            // A null or empty list yields 0 pages.
            if (photos != null && photos.size() > 0)
                return photos.size();
            else
                return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoInfo photoInfo = photos.get(position);
            ImageView imageView = new ImageView(context);
            // For a null entry the ImageView is returned as the key without being loaded or added
            // to the container.
            if (photoInfo != null) {
                ImageLoader.loadObject(context, photoInfo.getPath_absolute(), imageView);
                container.addView(imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView so ChoosePhotoFragment, if it is still in the activity's
        // fragment manager under TAG2, can refresh its count after checks changed here.
        Fragment fragment = FragmentUtil.findFragment(getActivityFragmentManager(), ChoosePhotoFragment.TAG2);
        if (fragment != null && fragment instanceof ChoosePhotoFragment) {
            ((ChoosePhotoFragment) fragment).refreshCount();
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_img;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads the list stored under "bean" by newInstance. This stays null when there are no
            // arguments.
            selectedPhotos = (ArrayList<PhotoInfo>) bundle.getSerializable("bean");

        }

        // A new ArrayList means removals from selectedPhotos do not take pages out of the pager.
        if (selectedPhotos != null) {
            photos = new ArrayList<>();
            photos.addAll(selectedPhotos);
        }

        updateSelectedCount();//初始化按钮图片数量

        setupViewPager();//初始化viewpager

    }


    /**
     * The list goes into the arguments under "bean", the key initData reads back.
     */
    public static PreviewPhotoFragment newInstance(ArrayList<PhotoInfo> list) {
        PreviewPhotoFragment photoFragment = new PreviewPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", list);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    @OnPageChange(R.id.preview_viewpager)
    public void onPageSelected(int position) {
        //滑动Viewpager图片时的回调监听
        currentPosition = position;
        // Keeps the check box in step with the photo now shown, so the next top_check click
        // toggles this photo.
        PhotoInfo photoInfo = photos.get(currentPosition);
        topCheck.setChecked(photoInfo.isChecked);
    }

    /**
     * 页面滑动状态回调
     */
    @OnPageChange(value = R.id.preview_viewpager,
            callback = OnPageChange.Callback.PAGE_SCROLL_STATE_CHANGED)
    void onPageStateChanged(int state) {

    }

    /**
     * 页面滑动偏移
     *
     * @param position             当前显示的位置
     * @param positionOffset       位置偏移值
     * @param positionOffsetPixels 位置偏移像素
     */
    @OnPageChange(value = R.id.preview_viewpager,
            callback = OnPageChange.Callback.PAGE_SCROLLED)
    void onPageStateChanged(int position, float positionOffset,
                            int positionOffsetPixels) {

    }
}
