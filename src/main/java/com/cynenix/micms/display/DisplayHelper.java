/*
 * Reads the default display's pixel size once, at construction, and derives layout numbers from
 * it. These are a scale factor based on the shorter screen side, a column count, and dialog sizes
 * taken as fixed fractions of the screen. Every later call reads that same snapshot, so the values
 * do not follow a later rotation.
 */
package com.cynenix.micms.display;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * 显示帮助类
 * <p>
 * 该类主要用于统一的缩放处理
 * 
 * 
 */
public class DisplayHelper {
	private WindowManager windowManager;
	private DisplayMetrics metrics;
	private Context context;

	public DisplayHelper(Context c) {
		context = c;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
	}

	public int getColumns(Context context) {

		float scaleFactor = getScaleFactor();

		return (int) (getScreenWidth() / scaleFactor);
	}

	/**
	 * 获取缩放因子
	 * <p>
	 * 该因子取决于屏幕较短一边的像素数
	 * 
	 * @return 缩放因子
	 */
	public float getScaleFactor() {
		// Landscape uses the height and portrait uses the width, so the shorter side is taken;
		// e.g. 480 px gives 480/80 = 6.0 and 720 px gives 720/110 ≈ 6.55.
		int size = isLandscape() ? getScreenHeight() : getScreenWidth();

		float factor = (float) size
				/ (size < 600 ? 80 : 110);

		return factor;
	}

	/**
	 * 获取屏幕高度
	 */
	public int getScreenHeight() {
		return metrics.heightPixels;
	}

	/**
	 * 获取屏幕宽度
	 */
	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	/**
	 * 是否为横屏
	 */
	public boolean isLandscape() {
		return getScreenWidth() > getScreenHeight();
	}

	public float getDensity() {
		return metrics.density;
	}

	public void sizeDialog(Dialog dialog) {
		if (dialog != null) {
			Window window = dialog.getWindow();
			// For example, a 480x800 screen gives a 460 x 656 dialog once both products are
			// truncated.
			window.setLayout((int) (metrics.widthPixels * 0.96),
					(int) (metrics.heightPixels * 0.82));
		}
	}

	public void sizeDialogWidth(Dialog d) {
		if (d != null) {
			d.getWindow().setLayout((int) (metrics.widthPixels * 0.96),
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}
}
