/*
 * Shows abnormal ECG pieces in a list whose rows can be swiped. Each row gets a running number, a
 * rhythm name looked up by the piece's code, and a formatted date. Rows are inflated and wrapped
 * in WarnViewHolder, whose root view reports clicks through ItemClickListener to the listener
 * given to the adapter. setData swaps in a new list and redraws every row.
 */
package com.cynenix.micms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.micms.R;
import com.cynenix.micms.database.AbnormalEcgPiece;
import com.cynenix.micms.display.TimeFormatter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class WarnListAdapter extends SwipeMenuAdapter<WarnListAdapter.WarnViewHolder> {
    private OnItemClickListener clickListener;
    private List<AbnormalEcgPiece> items;
    private Context context;

    public WarnListAdapter(OnItemClickListener listener, Context ctx) {
        clickListener = listener;
        // Starts with an empty list, so the adapter has zero rows until setData is called.
        items = new ArrayList<>();
        context = ctx;
    }

    @Override
    public int getItemCount() {
        // setData may store null, so a null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public void setData(List<AbnormalEcgPiece> data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public WarnViewHolder onCompatCreateViewHolder(View contentView, int viewType) {
        return new WarnViewHolder(contentView, clickListener);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView adds the row to the parent, not the inflater.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_warn, parent, false);
    }

    @Override
    public void onBindViewHolder(WarnViewHolder holder, int position) {
        AbnormalEcgPiece piece = items.get(position);
        String[] names = context.getResources().getStringArray(R.array.abnormal_rhythm_names);
        // The piece's code is an index into the rhythm-name array, so it must be between 0 and the
        // array length minus one, or this throws.
        String name = names[piece.getmCode()];
        holder.nameView.setText(name);
        holder.dateView.setText(TimeFormatter.formatDate(piece.getmDate()));
        StringBuffer number = new StringBuffer();
        // Row numbers start at 1: position 0 shows "1." and position 4 shows "5.".
        number.append((position + 1)).append(".");
        holder.numView.setText(number.toString());
    }

    static class WarnViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView numView;
        public TextView dateView;

        public WarnViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.warn_item_name);
            numView = (TextView) itemView.findViewById(R.id.warn_item_num);
            dateView = (TextView) itemView.findViewById(R.id.warn_item_date);
            itemView.setOnClickListener(new ItemClickListener(this, listener));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
