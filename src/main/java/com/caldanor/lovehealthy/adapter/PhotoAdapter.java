/*
 * Feeds an AdapterView of photos through the BaseAdapter view-holder pattern. getView inflates
 * activity_choose_item only when there is no view to recycle, and keeps the image and label views
 * in a PhotoViewHolder stored as the view's tag. It then loads the photo's absolute path and
 * mirrors the photo's isChecked flag as the label's selected state.
 */
package com.caldanor.lovehealthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.core.glide.ImageLoader;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.PhotoInfo;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    private ArrayList<PhotoInfo> photos;
    private Context context;
    private int itemSize;

    public PhotoAdapter(ArrayList<PhotoInfo> photos, Context context, int itemSize) {
        this.photos = photos;
        this.context = context;
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem returns null for it.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos == null ? null : photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder viewHolder;
        View itemView;
        if (convertView == null) {
            viewHolder = new PhotoViewHolder();
            // Inflating with a null parent means layout attributes on the item's root that need a
            // parent are not applied.
            itemView = LayoutInflater.from(context).inflate(R.layout.activity_choose_item, null, false);
            viewHolder.image = (ImageView) itemView.findViewById(R.id.choose_item_img);
            viewHolder.label = (TextView) itemView.findViewById(R.id.choose_item_text);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (PhotoViewHolder) convertView.getTag();
            itemView = convertView;
        }
        PhotoInfo photoInfo = photos.get(position);
        if (photoInfo != null) {
            ImageLoader.loadObject(context, photoInfo.getPath_absolute(), viewHolder.image);
            // Both branches set the selection, so a recycled view does not keep another photo's
            // checked look.
            if (photoInfo.isChecked) {
                viewHolder.label.setSelected(true);
            } else {
                viewHolder.label.setSelected(false);
            }
        }
        return itemView;

    }

    private class PhotoViewHolder {
        ImageView image;
        TextView label;

    }
}
