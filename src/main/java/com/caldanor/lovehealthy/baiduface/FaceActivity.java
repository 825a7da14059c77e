/*
 * Shows a two-row menu whose rows start the liveness or detection capture screens, plus a settings
 * button. onCreate resets the shared ExampleApplication.livenessTypes to seven actions, builds the
 * list and asks for the camera; a denied request closes the screen. MainItemAdapter binds each row
 * to a MenuItemClickListener, which, like SettingsClickListener, calls launchWithConfig. That
 * method pushes the shared liveness list, the random flag and fixed quality thresholds into the
 * FaceSDKManager config before starting the target, so changes made on the settings screen reach
 * the SDK only at the next launch.
 */
package com.caldanor.lovehealthy.baiduface;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.caldanor.lovehealthy.R;

public class FaceActivity extends Activity {

    /**
     * Row order here is display order; MenuItemClickListener dispatches on the string id, not on
     * the row index.
     */
    private int[] menuTextIds = new int[]{
            R.string.main_item_face_live,
            R.string.main_item_face_detect,
    };

    private MainItemAdapter menuAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_activity_main);

        // Each creation of this screen overwrites whatever SettingsActivity stored, so the list
        // returns to these seven actions whenever the menu is recreated.
        ExampleApplication.livenessTypes.clear();
        ExampleApplication.livenessTypes.add(LivenessTypeEnum.Eye);
        ExampleApplication.livenessTypes.add(LivenessTypeEnum.Mouth);
        ExampleApplication.livenessTypes.add(LivenessTypeEnum.HeadUp);
        ExampleApplication.livenessTypes.add(LivenessTypeEnum.HeadDown);
        ExampleApplication.livenessTypes.add(LivenessTypeEnum.HeadLeft);
        ExampleApplication.livenessTypes.add(LivenessTypeEnum.HeadRight);
        ExampleApplication.livenessTypes.add(LivenessTypeEnum.HeadLeftOrRight);


        layoutManager = new LinearLayoutManager(this);
        menuAdapter = new MainItemAdapter(menuTextIds);
        findViewById(R.id.main_settings).setOnClickListener(new SettingsClickListener(this));
        recyclerView = findViewById(R.id.main_recycler_view);
        // pos stays 0 unless the inflated layout has already attached a layout manager.
        int pos = 0;
        if (null != recyclerView.getLayoutManager()) {
            pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(pos);
        recyclerView.setAdapter(menuAdapter);

        // Request code 99 is not checked in onRequestPermissionsResult. Nothing is asked below API
        // 23 or when the permission is already held.
        requestPermission(99, Manifest.permission.CAMERA);

    }


    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any single grant counts. If the result arrays are empty, hasGranted stays false and the
        // screen closes.
        boolean hasGranted = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                hasGranted = true;
            }
        }
        if (!hasGranted) {
            finish();
        }
    }


    /**
     * Reads the SDK singleton's current config, overwrites the liveness list, the random flag and
     * the quality thresholds, and stores it back; other config fields keep what the SDK already
     * had.
     */
    private void applyFaceConfig() {
        // 获取FaceSDKManager单例对象
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(ExampleApplication.livenessTypes);

        config.setLivenessRandom(ExampleApplication.randomLiveness);

        config.setBlurnessValue(0.5f);

        config.setBrightnessValue(40.0f);

        config.setCropFaceValue(400);

        config.setHeadPitchValue(10);

        config.setHeadRollValue(10);

        config.setHeadYawValue(10);

        config.setMinFaceSize(200);

        config.setNotFaceValue(0.6f);

        config.setOcclusionValue(0.5f);

        config.setCheckFaceQuality(true);

        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);

    }


    /**
     * Package-visible fields let MenuItemClickListener read the clicked row's string id and reach
     * the activity.
     */
    class MainItemAdapter extends RecyclerView.Adapter<MainItemAdapter.ItemViewHolder> {

        final int[] textIds;

        final FaceActivity activity = FaceActivity.this;

        public MainItemAdapter(int[] textIds) {
            this.textIds = textIds;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            public final View rootView;
            public final TextView titleText;

            public ItemViewHolder(View view) {
                super(view);
                this.rootView = view;
                this.titleText = view.findViewById(R.id.item_main_text);
            }
        }


        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
            itemViewHolder.titleText.setText(textIds[i]);
            // A fresh listener per bind captures the row index i, so a recycled holder dispatches
            // for the row it now shows.
            itemViewHolder.titleText.setOnClickListener(new MenuItemClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return textIds.length;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main, viewGroup, false);
            return new ItemViewHolder(view);
        }

    }


    /**
     * The config is applied before startActivity so the new screen starts with the current
     * settings; this also runs before the settings screen opens.
     */
    final void launchWithConfig(Class<?> cls) {
        applyFaceConfig();
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }



    /**
     * Asks only on API 23 or later and only when the permission is not yet held. Any exception is
     * printed and swallowed, and a null or empty permission does nothing.
     */
    public void requestPermission(final int requestCode, final String permission) {
        if (permission != null && permission.length() > 0) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        shouldShowRequestPermissionRationale(permission);
                        requestPermissions(new String[]{permission}, requestCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
