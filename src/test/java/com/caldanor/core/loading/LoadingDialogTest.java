/*
 * Checks a page's loading dialog. showLoading shows a LoadingDialog with the given tip, hosted by
 * the activity, dismissLoading hides it, and showDefaultLoading shows that same dialog object
 * again.
 */
package com.caldanor.core.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.caldanor.core.R;
import com.caldanor.core.barcode.ScanCameraActivity;
import com.caldanor.core.util.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void pageShowsLoadingWithItsTipAndDismissesIt() {
        ScreenUtils.init(RuntimeEnvironment.getApplication());
        ScanCameraActivity activity = Robolectric.buildActivity(ScanCameraActivity.class).setup().get();

        activity.showLoading("提交中");
        // The latest dialog the shadow recorded is the one that showLoading opened.
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提交中", ((TextView) dialog.findViewById(R.id.tip)).getText().toString());
        assertEquals(activity, dialog.getHostContext());

        activity.dismissLoading();
        assertFalse(dialog.isShowing());
        activity.showDefaultLoading();
        // The same dialog object is showing again, so it is reused rather than made anew.
        assertTrue(dialog.isShowing());
    }
}
