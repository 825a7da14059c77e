/*
 * Dropdown popup that lists string items under an anchor view, with its visible panel narrowed to
 * part of the width according to mode. The constructor inflates the layout, sizes the panel and
 * then sets the window options. The list adapter is built lazily on the first show call. A touch
 * listener on the content view closes the popup when a tap ends outside the panel, and it reads
 * popupLayout to find the panel's edges.
 */
package com.caldanor.lovehealthy.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.caldanor.core.util.ScreenUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.TopPopupAdapter;

import java.util.ArrayList;

/**
 * 顶部选择POPUP
 */
public class FilterPopup extends PopupWindow {

    /**
     * Package-private so that FilterTouchListener can read the panel's edges.
     */
    LinearLayout popupLayout;
    private TopPopupAdapter adapter;
    private int mode, width, height;
    private LayoutInflater inflater = null;
    private Context context;
    private View contentView;
    private ListView listView;
    private ArrayList<String> items;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * width is the reference the panel fractions are taken from, and height is the popup height
     * before the 24dp reduction; a mode other than 1 or 2 keeps the layout's own panel size and
     * sets no animation style.
     */
    public FilterPopup(Context context, int width, int height, AdapterView.OnItemClickListener itemClickListener, ArrayList<String> items, int mode) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.top_popup, null);
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.mode = mode;
        this.width = width;
        this.height = height;
        initListView();
        initWindow();
    }

    private void initWindow() {
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // popup的高度减去24dp
        this.setHeight(height - ScreenUtils.dpToPx(24F));
        this.setFocusable(true);

        if (mode == 1) {
            this.setAnimationStyle(R.style.AnimTopLeft);
        } else if (mode == 2) {
            this.setAnimationStyle(R.style.AnimTopRight);
        }

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        contentView.setOnTouchListener(new FilterTouchListener(this));
    }

    private void initListView() {
        listView = contentView.findViewById(R.id.popup_lv);
        popupLayout = contentView.findViewById(R.id.popup_layout);
        listView.setOnItemClickListener(itemClickListener); // 点击事件
        // Mode 1 places a quarter-width panel on the left and mode 2 places a half-width panel on
        // the right; for width 1080, mode 1 is 270 wide with an 810 right margin, and mode 2 is
        // 540 wide with a 540 left margin.
        if (mode == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    popupLayout.getLayoutParams();
            layoutParams.width = (int) (width * 1.0 / 4);
            layoutParams.setMargins(0, 0, (int) (width * 3.0 / 4), 0);
            popupLayout.setLayoutParams(layoutParams);
        } else if (mode == 2) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    popupLayout.getLayoutParams();
            layoutParams.width = (int) (width * 2.0 / 4);
            layoutParams.setMargins((int) (width * 2.0 / 4), 0, 0, 0);
            popupLayout.setLayoutParams(layoutParams);
        }
    }

    private boolean isFirstShow = true;

    public void show(View view) {
        // The adapter is created once, with the items list passed to the constructor; later calls
        // only show the popup again.
        if (isFirstShow) {
            isFirstShow = false;
            adapter = new TopPopupAdapter(context, items, mode);
            listView.setAdapter(adapter);
        }
        showAsDropDown(view, 0, 0);
    }
}
