/*
 * Runs a search when the keyboard's search key is pressed in SearchActivity. The trimmed text
 * becomes searchKeyword and is saved to history. It either opens a SearchResultFragment or is
 * posted on EventBus as message 14, and then the history list is reloaded.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.ui.fragment.SearchResultFragment;
import com.caldanor.core.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class SearchActivityEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchActivityEditorActionListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for any other action lets the editor apply its default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        this.activity.searchKeyword = this.activity.searchContentEt.getText().toString().trim();
        // Whitespace-only text counts as blank because of the trim; it shows a toast and returns
        // false, leaving history and results untouched.
        if (StringUtils.isEmpty(this.activity.searchKeyword)) {
            ToastUtils.showToast("搜索内容不能为空");
            return false;
        }
        activity.saveHistory(activity.searchKeyword);
        activity.searchContentEt.clearFocus();
        // With an empty back stack a result fragment is added and recorded on the back stack;
        // otherwise the new keyword is only posted as message 14.
        if (activity.fragmentManager.getBackStackEntryCount() == 0) {
            FragmentUtil.addFragment(R.id.container, activity.fragmentManager, SearchResultFragment.newInstance(activity.searchKeyword), true);
        } else {
            EventBus.getDefault().post(new EventMessage<>(14, activity.searchKeyword));
        }
        this.activity.loadHistory();
        return true;
    }
}
