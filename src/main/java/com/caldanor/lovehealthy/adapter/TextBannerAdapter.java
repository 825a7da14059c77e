/*
 * Adapts a list of string pairs to a text banner, showing each pair's second value in the tvTitle
 * view of search_text_banner_custom_item.
 */
package com.caldanor.lovehealthy.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.caldanor.lovehealthy.R;

import java.util.List;

import me.haowen.textbanner.adapter.BaseAdapter;

public class TextBannerAdapter extends BaseAdapter<Pair<String, String>> {

    /**
     * Null until setClickListener is called.
     */
    private OnBannerClickListener clickListener;

    public TextBannerAdapter(Context context, List<Pair<String, String>> data) {
        super(context, data);
    }

    @Override
    public View onCreateView(@NonNull ViewGroup parent) {
        return mInflater.inflate(R.layout.search_text_banner_custom_item, parent, false);
    }

    @Override
    public void onBindViewData(@NonNull View itemView, final int position) {
        TextView textView = itemView.findViewById(R.id.tvTitle);
        textView.setText(getItem(position).second);
        // The listener field is read at click time, so a listener set after binding still gets
        // clicks and a null one ignores them; the bound position is reported.
        itemView.setOnClickListener((v) -> {
            if (clickListener != null) {
                clickListener.onBannerClick(position);
            }
        });
    }

    public void setClickListener(OnBannerClickListener l) {
        this.clickListener = l;
    }

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }
}
