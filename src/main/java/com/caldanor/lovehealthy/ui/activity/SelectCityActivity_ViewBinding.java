/*
 * Butter Knife binding for SelectCityActivity: the constructor finds the required views in source,
 * assigns them to the activity's fields and gives the clear and back icons debounced listeners
 * that call the activity's onClick. unbind nulls those fields and detaches both listeners.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.core.view.LetterListView;
import com.caldanor.lovehealthy.R;

/**
 * Binds SelectCityActivity's views and its two close buttons. unbind undoes this exactly once.
 */
public class SelectCityActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the binding as already cleared.
     */
    private SelectCityActivity target;

    /**
     * Kept so unbind can remove the click listeners from these views.
     */
    private View clearView;
    private View titleBackView;

    @UiThread
    public SelectCityActivity_ViewBinding(final SelectCityActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has another type;
        // the description string names the field in that error.
        target.searchContentEt = Utils.findRequiredViewAsType(source, R.id.search_content_et, "field 'searchContentEt'", EditText.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar_fl, "field 'mToolbar'", LinearLayout.class);
        target.totalCityLv = Utils.findRequiredViewAsType(source, R.id.total_city_lv, "field 'totalCityLv'", ListView.class);
        target.searchCityLv = Utils.findRequiredViewAsType(source, R.id.search_city_lv, "field 'searchCityLv'", ListView.class);
        target.lettersLv = Utils.findRequiredViewAsType(source, R.id.total_city_letters_lv, "field 'lettersLv'", LetterListView.class);
        target.noSearchDataTv = Utils.findRequiredViewAsType(source, R.id.no_search_result_tv, "field 'noSearchDataTv'", TextView.class);
        clearView = Utils.findRequiredView(source, R.id.clear_iv, "method 'onClick'");
        // Both listeners call the same activity.onClick, passing the clicked view.
        clearView.setOnClickListener(new SelectCityClearClickListener(this, target));
        titleBackView = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onClick'");
        titleBackView.setOnClickListener(new SelectCityBackClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and cleared before the fields are nulled, so a second unbind throws
        // instead of running again.
        SelectCityActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchContentEt = null;
        target.mToolbar = null;
        target.totalCityLv = null;
        target.searchCityLv = null;
        target.lettersLv = null;
        target.noSearchDataTv = null;

        // Removing the listeners drops their references to the activity and to this binding.
        clearView.setOnClickListener(null);
        clearView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;
    }
}
