package com.tencent.qcloud.uikit.common.component.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the old TUIKit (com.tencent.qcloud.uikit), which no registry serves: a chat
 * screen's title bar with a left, centre and right title.
 */
public class PageTitleBar extends LinearLayout {
    public enum POSITION {
        LEFT, CENTER, RIGHT
    }

    private final TextView[] titles = new TextView[POSITION.values().length];

    public PageTitleBar(Context context) {
        this(context, null);
    }

    public PageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] gravities = {Gravity.START, Gravity.CENTER, Gravity.END};
        for (int i = 0; i < titles.length; i++) {
            titles[i] = new TextView(context);
            titles[i].setGravity(gravities[i] | Gravity.CENTER_VERTICAL);
            addView(titles[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, i == 1 ? 2 : 1));
        }
    }

    public void setTitle(String title, POSITION position) {
        titles[position.ordinal()].setText(title);
    }
}
