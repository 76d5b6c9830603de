/*
 * Supplies OptionItem entries to an Android adapter view such as a spinner, showing each entry's
 * key in one text view. getView reuses recycled views and keeps their text view in a holder stored
 * as the view's tag, so findViewById runs once per inflated view.
 */
package com.zalrivik.task_zdybb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrivik.task_zdybb.R;
import com.zalrivik.task_zdybb.model.OptionItem;

import java.util.ArrayList;

public class SpinnerItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OptionItem> items;
    private LayoutInflater inflater;

    public SpinnerItemAdapter(Context context, ArrayList<OptionItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Typed access to an entry; an index outside 0 to getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public OptionItem getEntry(int index) {
        return items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the third entry gets id 2.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = View.inflate(context,R.layout.item_spinner, null);
            // the holder attaches itself to the view as its tag
            new SpinnerViewHolder(v);
        }
        // Both new and recycled views carry a SpinnerViewHolder tag, because the holder's
        // constructor sets it.
        SpinnerViewHolder holder = (SpinnerViewHolder) v.getTag();
        holder.textView.setText(getEntry(position).getKey());
        return v;
    }

    class SpinnerViewHolder {
        TextView textView;

        SpinnerViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv_spinner);
            view.setTag(this);
        }
    }
}
