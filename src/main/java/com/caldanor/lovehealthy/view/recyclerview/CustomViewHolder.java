/*
 * RecyclerView holder for a function item that binds its name, icon, add or delete button and
 * container, and gives feedback during a drag. ItemDragCallback calls onDragStarted and
 * onDragEnded through DragStateListener, and both run the same 200 ms linear animation on the
 * whole item view.
 */
package com.caldanor.lovehealthy.view.recyclerview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.lovehealthy.R;

public class CustomViewHolder extends BaseViewHolder implements DragStateListener {
    private Vibrator vibrator;
    public TextView nameText;
    public ImageView iconView, addOrDeleteButton;
    public RelativeLayout itemLayout;

    public CustomViewHolder(View convertView) {
        super(convertView);
        vibrator = (Vibrator) convertView.getContext().getSystemService(Service.VIBRATOR_SERVICE);
        nameText = convertView.findViewById(R.id.tv_function_name);
        iconView = convertView.findViewById(R.id.iv_function_icon);
        addOrDeleteButton = convertView.findViewById(R.id.add_or_delete_btn);
        itemLayout = convertView.findViewById(R.id.rl_item);
    }

    /**
     * A 50 ms vibration, then the item grows from scale 1.0 to 1.2 and fades to half opacity.
     */
    @Override
    public void onDragStarted() {
        vibrator.vibrate(50);
        //把item放大
        animateScaleAndAlpha(1.0f, 1.2f, 0.5f);
    }

    @Override
    public void onDragEnded() {
        //把item还原到原来的大小
        animateScaleAndAlpha(1.2f, 1.0f, 1.0f);
    }

    /**
     * Scale starts from the given from value, not the current scale, while alpha, given only one
     * value, animates from the view's current alpha to mAlpha.
     */
    public void animateScaleAndAlpha(float from, float to, float mAlpha) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(itemView, "scaleX", from, to);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(itemView, "scaleY", from, to);
        ObjectAnimator animatorZ = ObjectAnimator.ofFloat(itemView, "alpha", mAlpha);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorX, animatorY, animatorZ);
        animatorSet.start();
    }
}
