/*
 * Shows a full-screen pager of four drawable images. initData calls initViews, which first asks
 * for any missing runtime permissions, then builds a ViewPager in code, fills it through
 * WelcomePagerAdapter and adds it to the bound root layout. Touches on the pager go to a
 * GestureDetector built around WelcomeGestureListener. jumpToMain starts MainActivity, stores the
 * guide version and finishes the SplashActivity host. onDestroyView recycles the shared static
 * splash bitmap.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.ui.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class WelcomeFragment extends BaseFragment {

    /**
     * Set by WelcomeFragment_ViewBinding; initViews adds the pager to it, so it must be bound
     * before initData runs.
     */
    @BindView(R.id.welcome_root)
    public RelativeLayout root;

    /**
     * Created in code rather than from the layout; setupTouchListener uses it, so it must be
     * assigned first.
     */
    ViewPager viewPager;
    List<Integer> pageImageIds;

    public boolean shouldShowGuide = true;

    private GestureDetector gestureDetector;
    /**
     * Static, so it is shared by all instances and outlives any one fragment; onDestroyView
     * recycles it and sets it back to null.
     */
    public static Bitmap splashBitmap;

    /**
     * No arguments bundle is attached.
     */
    public static WelcomeFragment newInstance() {
        WelcomeFragment fragment = new WelcomeFragment();
        return fragment;
    }

    //需要验证的权限
    private boolean checkAndRequestPermissions() {
        // Returns true below API 23 or when all five permissions are granted; otherwise it
        // requests only the missing ones and returns false.
        List<String> permissionsNeeded = new ArrayList<>();
        // Runtime permission checks apply only from API 23; earlier versions fall through to
        // return true.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //写文件权限
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //定位权限
                permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //相机权限
                permissionsNeeded.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                //录音权限
                permissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                //系统权限，读取手机状态
                permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissionsNeeded.size() == 0) {
                return true;
            } else {
                //请求权限
                String[] permissions = new String[permissionsNeeded.size()];
                permissionsNeeded.toArray(permissions);
                // The request goes through the activity, so the result arrives later in its
                // onRequestPermissionsResult with request code 256.
                ActivityCompat.requestPermissions(getActivity(),
                        permissions,
                        256);
                // False means a request was started, not that it was denied.
                return false;
            }
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welcome;
    }

    private void setupTouchListener() {
        gestureDetector = new GestureDetector(getActivity(), new WelcomeGestureListener(this));
        // When the detector returns true, the event counts as consumed and the ViewPager's own
        // swipe handling does not receive it.
        viewPager.setOnTouchListener((view, motionEvent) -> gestureDetector.onTouchEvent(motionEvent));
    }

    private void initViews() {

        // The result is ignored, so the pager is built while the permission dialog may still be
        // open.
        checkAndRequestPermissions();

        viewPager = new ViewPager(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(params);

        // The order here is the page order; getCount follows this list's size, so adding an id
        // adds a page.
        pageImageIds = new ArrayList<>();
        pageImageIds.add(R.drawable.splash01);
        pageImageIds.add(R.drawable.splash02);
        pageImageIds.add(R.drawable.splash03);
        pageImageIds.add(R.drawable.splash04);

        viewPager.setAdapter(new WelcomePagerAdapter(pageImageIds, context));
        setupTouchListener();

        // Added last, after the adapter and touch listener are in place.
        root.addView(viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initViews();
    }

    final void jumpToMain() {
        // Acts only under SplashActivity; any other host leaves the screen unchanged.
        if (context != null && context instanceof SplashActivity) {
            Intent intent = new Intent(context, MainActivity.class);
            // The splash activity is finished after MainActivity starts, so Back from main does
            // not return here.
            startActivity(intent);
            //保存本次使用的引导页版本号
            PreferenceUtils.saveConfig("guide_page_version", 2);
            ((SplashActivity) context).finish();
        }
    }

    /**
     * Builds each page when the pager needs it and removes it again in destroyItem.
     */
    class WelcomePagerAdapter extends PagerAdapter {
        private List<Integer> pageImages;

        List<View> views = new ArrayList<>();
        private Context context;

        public WelcomePagerAdapter(List<Integer> pageImages, Context context) {
            this.pageImages = pageImages;
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView child = new ImageView(context);
            child.setLayoutParams(params);
            // Set as a background, so the drawable is stretched to the page bounds.
            child.setBackgroundResource(pageImages.get(position));
            RelativeLayout layout = new RelativeLayout(context);
            layout.setLayoutParams(params);
            layout.addView(child);
            container.addView(layout);
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check matches the view
            // to its key.
            return view == object;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycling frees the pixel memory, and setting the field to null keeps later code from
        // using the recycled bitmap.
        if (splashBitmap != null) {
            splashBitmap.recycle();
            splashBitmap = null;
        }
        // Only asks the VM to collect; it does not force a collection.
        System.gc();
    }
}
