/*
 * Adapts a list of strings for AdapterView widgets, one layout_item_txt row per string. Rows are
 * recycled: the TextView found in a new row is stored as the row's tag, so a reused convertView
 * skips the lookup.
 */
package com.lm.same.ui.adapter;

import app.build.same.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class StringListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> items;

    public StringListAdapter(Context mContext, List<String> lists) {
        inflater = LayoutInflater.from(mContext);
        this.items = lists;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are not called for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_txt, parent, false);
            tv = convertView.findViewById(R.id.textView);
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }
        tv.setText(getItem(position));
        return convertView;
    }
}
