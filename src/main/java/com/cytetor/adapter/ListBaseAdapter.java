/*
 * Keeps a mutable item list for a RecyclerView, inflating each row from the subclass's getLayoutId
 * into a SuperViewHolder. Binding is delegated to convert, or to convertPayloads when a partial
 * update carries payloads. The payload-aware bind stores the position in the row view's tag. The
 * click handler set up in onCreateViewHolder reads that tag back to report the position and
 * current item to the OnItemClickListener.
 */
package com.cytetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    protected List<T> data = new ArrayList<>();
    private LayoutInflater layoutInflater;
    protected Context context;

    public ListBaseAdapter(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addAll(Collection<T> collection) {
        int startPos = data.size();
        if (data.addAll(collection)) {
            // Notifies only if the list changed, with the range starting at the old size: adding
            // three items to five inserts positions 5 to 7.
            notifyItemRangeInserted(startPos, collection.size());
        }
    }

    public void addItemAtTop(T addValue) {
        data.add(0, addValue);
        this.notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        this.notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        convert(holder, position);
    }


    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {

        // the position tag is read back by the item click listener
        holder.itemView.setTag(position);

        if (payloads.isEmpty()) {
            onBindViewHolder(holder,position);
        } else {
            this.convertPayloads(holder, position, payloads);
        }
    }

    public abstract void convert(SuperViewHolder holder, int position);
    public void convertPayloads(SuperViewHolder holder, int position, List<Object> payloads) {
    }

    public abstract int getLayoutId();

    public SuperViewHolder createViewHolder(View v) {
        return new SuperViewHolder(v);
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = layoutInflater.inflate(getLayoutId(), parent, false);

        SuperViewHolder holder = createViewHolder(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {

                    // The position comes from the tag written at bind time, and the item is then
                    // looked up in the current list.
                    int position = (int) view.getTag();

                    listener.onItemClick(position, data.get(position));
                }
            }
        });

        return holder;
    }

    public void setData(Collection<T> collection) {
        data.clear();

        data.addAll(collection);

        notifyDataSetChanged();
    }

    /**
     * Public and also settable directly; while null, row clicks report nothing.
     */
    public OnItemClickListener<T> listener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }


    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    /**
     * remove one
     *
     * @param pos postion
     */
    public void remove(int pos) {
        data.remove(pos);
        notifyItemRemoved(pos);
        // Rows after pos shift down by one and are rebound so their tags match; removing index 2
        // of 6 leaves 5 items and rebinds positions 2 to 4, while removing the last item skips
        // this.
        if (pos != getData().size()) {
            notifyItemRangeChanged(pos, data.size() - pos);
        }
    }

}
