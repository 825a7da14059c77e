package com.cynenix.micms.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cynenix.micms.R;

class WarnListHandler extends Handler {
    final WarnListFragment fragment;

    WarnListHandler(WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // If the dialog is not visible, nothing is updated, including the progress bar and
                // the shown list.
                if(fragment.isVisible()){
                    int allWarnsSize = fragment.allWarns.size();
                    StringBuffer sb = new StringBuffer();
                    // The count shows the total number of warnings, not just the page shown.
                    sb.append(fragment.getActivity().getResources().getString(R.string.list_item_query1)).append(allWarnsSize).append(fragment.getActivity().getResources().getString(R.string.list_item_query2));
                    fragment.countText.setText(sb.toString());

                    // Clearing first makes appendItems fill from index 0. Together with
                    // loadedCount being reset in loadWarns, only the first page of up to 50 items
                    // is shown. The adapter is told of the clear before the inserts are reported.
                    fragment.shownWarns.clear();
                    fragment.recyclerView.getAdapter().notifyDataSetChanged();
                    fragment.appendItems(allWarnsSize);

                    if (fragment.progressBar.getVisibility() == View.VISIBLE) {
                        fragment.progressBar.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
