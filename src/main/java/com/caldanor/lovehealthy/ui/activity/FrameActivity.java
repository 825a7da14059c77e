package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;

/**
 * Hosts one fragment, the class named by the "fragmentName" extra, with the intent's extras as
 * its arguments (see BaseActivity.createIntent and BaseFragment.newIntent).
 */
public class FrameActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frame;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        String fragmentName = getIntent().getStringExtra("fragmentName");
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), fragmentName);
        fragment.setArguments(getIntent().getExtras());
        // Shown alone, the fragment is visible to the user as a pager's current page is, which
        // starts the lazy loading of the app's fragments.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
