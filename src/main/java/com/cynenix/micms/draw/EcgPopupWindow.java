/*
 * Full-width popup that inflates a layout holding an EcgWaveView and shows one ECG sample array in
 * it. Only the Context constructor builds the content; the no-argument one leaves waveView null.
 * showWave rebuilds the view's geometry, bitmaps and grid, then hands over the samples and draws
 * the trace.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cynenix.micms.R;

public class EcgPopupWindow extends PopupWindow {
    private View contentView;
    private Context context;
    private EcgWaveView waveView;

    public EcgPopupWindow(Context context) {
        this.context = context;
        initContentView();
    }

    public EcgPopupWindow() {
    }

    private void updateWave() {
        Rect rect = new Rect(
                waveView.getLeft(),
                waveView.getTop(),
                waveView.getLayoutParams().width,
                waveView.getLayoutParams().height
        );
        // Order matters: resetZoom runs init, which reads this rect, and createBitmaps sizes its
        // bitmaps from the rect that init derives.
        waveView.setBgRect(rect);
        waveView.resetZoom();
        waveView.createBitmaps();
        waveView.drawGrid();
        waveView.invalidate();
    }

    public EcgPopupWindow showWave(short[] waveData) {
        // Runs before setWaveData, which needs the DrawSettings object that resetZoom creates.
        updateWave();
        waveView.setWaveData(waveData);
        waveView.clearWaveLayer(); // 画整个波形
        waveView.invalidate();
        return this;
    }

    private void initContentView() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = mLayoutInflater.inflate(R.layout.abnormal_rhythm_pop, null);
        setContentView(contentView);

        waveView = (EcgWaveView) contentView.findViewById(R.id.piece_ecg_wave);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // 动画效果
        setAnimationStyle(R.style.popwindow_anim_style);
        getContentView().setOnKeyListener(new DismissKeyListener(this));
    }
}
