/*
 * Full-screen image viewer. It reads a list of image URLs and a start index from the launching
 * intent, builds one ImageViewFragment per URL, and pages through them in a ViewPager with a
 * one-based "n/total" counter. onCreate inflates the layout and calls initViews, which wires the
 * views and then calls showImages. showImages gets its fragments from createFragments, which
 * closes the activity when there are no URLs.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.ImageViewAdapter;
import com.caldanor.lovehealthy.ui.fragment.ImageViewFragment;

import java.util.ArrayList;
import java.util.List;

public class OpenWebViewImageActivity extends AppCompatActivity{


    ImageView closeButton;
    ViewPager viewPager;
    TextView countText;
    List<String> imageUrls;
    private int currentPosition;
    /**
     * createFragments clears and refills this same list on each call, and returns it. The adapter
     * therefore holds this instance.
     */
    public List<Fragment> mFragments = new ArrayList<>();


    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_webview_image);
        initViews(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void initViews(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.vp_image);
        closeButton = findViewById(R.id.iv_close);
        countText = findViewById(R.id.tv_count);
        closeButton.setOnClickListener(v -> {
            onBackPressed();
        });
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A missing extra gives null, which createFragments treats like an empty list. A missing
        // position defaults to the first image.
        imageUrls = getIntent().getStringArrayListExtra("imageurls");
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        showImages();
    }


    private void showImages() {
        List<Fragment> fragments = createFragments();
        // no images to show: the activity is already closing
        if (isFinishing()) {
            return;
        }
        // The counter is one-based: currentPosition 2 with 5 URLs shows "3/5".
        countText.setText((currentPosition + 1) + "/" + imageUrls.size());
        ImageViewAdapter adapter = new ImageViewAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step with swipes; page 0 shows "1/total".
                countText.setText((position + 1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private List<Fragment> createFragments() {
        // finish() only marks the activity as finishing, so control returns here. showImages then
        // sees isFinishing and skips setting up the views.
        if (imageUrls == null || imageUrls.size() == 0) {
            ToastUtils.showToast("请先选择需要展示的图片");
            finish();
            mFragments.clear();
            return mFragments;
        }
        mFragments.clear();
        for (String url : imageUrls) {
            ImageViewFragment fragment = ImageViewFragment.newInstance(url);
            mFragments.add(fragment);
        }
        return mFragments;
    }
}
