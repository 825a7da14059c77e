/*
 * Routes a menu row click by the string id at that row. The detect and liveness ids launch their
 * capture screens through FaceActivity.launchWithConfig; other ids do nothing.
 */
package com.caldanor.lovehealthy.baiduface;

import android.view.View;

import com.caldanor.lovehealthy.R;

class MenuItemClickListener implements View.OnClickListener{

    final FaceActivity.MainItemAdapter adapter;
    final int position;

    MenuItemClickListener(FaceActivity.MainItemAdapter adapter, int pos){
        this.adapter = adapter;
        this.position = pos;
    }
    @Override
    public void onClick(View v) {
        // Switching on the text id rather than the position keeps routing correct if menuTextIds
        // is reordered.
        switch (adapter.textIds[position]){

            case R.string.main_item_face_detect:
                adapter.activity.launchWithConfig(FaceDetectExpActivity.class);
                break;
            case R.string.main_item_face_live:
                adapter.activity.launchWithConfig(FaceLivenessExpActivity.class);
                break;

        }
    }
}
