/*
 * Backs a popup list of plain strings, one text row each. A view holder kept in the row's tag lets
 * recycled rows skip inflation and lookup. Text alignment depends on a mode fixed at construction.
 */
package com.caldanor.lovehealthy.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.lovehealthy.R;

import java.util.ArrayList;

public class TopPopupAdapter extends BaseAdapter {
    private ArrayList<String> items;
    private LayoutInflater inflater;
    private Context context;
    private int gravityMode;

    public TopPopupAdapter(Context c, ArrayList<String> items, int gravityMode) {
        this.context = c;
        this.items = items;
        this.gravityMode = gravityMode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so row ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new PopupViewHolder();
            // Passing a null parent means the layout's root layout parameters are ignored, and the
            // list supplies its own.
            view = inflater.inflate(R.layout.top_popup_item, null);
            holder.popupText = (TextView) view.findViewById(R.id.popup_tv);
            // mode 0 centers the text, modes 1 and 2 align it left
            if (gravityMode == 0) {
                holder.popupText.setGravity(Gravity.CENTER);
            } else if (gravityMode == 1) {
                holder.popupText.setGravity(Gravity.LEFT);
            } else if (gravityMode == 2) {
                holder.popupText.setGravity(Gravity.LEFT);
            }
            // The holder is stored on the view, so a recycled row reuses its TextView and its
            // gravity. Gravity is set only at inflation, which works because the mode never
            // changes; modes outside 0 to 2 keep the layout's own gravity.
            view.setTag(holder);
        } else {
            holder = (PopupViewHolder) view.getTag();
        }
        String content = getItem(position);
        holder.popupText.setText(content);
        return view;
    }

    private class PopupViewHolder {
        TextView popupText;
    }
}
