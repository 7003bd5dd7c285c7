/*
 * Adapts one item list to both RecyclerView and ListView-style hosts: each row is inflated from a
 * single layout into a SmartViewHolder, and subclasses fill it in convert. The same list backs
 * getItemCount and getCount. addAll and replaceAll notify both RecyclerView observers and the
 * separate DataSetObservable used by ListAdapter clients. A fade-in runs the first time each
 * position beyond lastPosition is shown, through getView or onViewAttachedToWindow.
 */
package com.cytetor.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder>  implements ListAdapter {


    /**
     * The constructors copy the given collection, so later changes to the caller's collection are
     * not seen here.
     */
    private final List<T> data;

    @LayoutRes
    private final int layoutId;

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Highest position already faded in; -1 means none yet, and replaceAll resets it so new
     * content animates again.
     */
    private int lastPosition = -1;

    private boolean animationEnabled = true;

    /**
     * Holds observers registered through the ListAdapter interface; RecyclerView's notify methods
     * do not reach them, hence the second call in addAll and replaceAll.
     */
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public BaseRecyclerAdapter(@LayoutRes int layoutId) {
        super();
        setHasStableIds(false);
        this.data = new ArrayList<>();
        this.layoutId = layoutId;
    }

    public BaseRecyclerAdapter(Collection<T> data, @LayoutRes int layoutId) {
        super();
        setHasStableIds(false);
        this.data = new ArrayList<>(data);
        this.layoutId = layoutId;
    }

    /**
     * The listener is handed to each SmartViewHolder when it is created, so setting a new one
     * later only reaches holders created afterwards.
     */
    public BaseRecyclerAdapter(Collection<T> data, @LayoutRes int layoutId, AdapterView.OnItemClickListener listener) {
        super();
        setHasStableIds(false);
        setOnItemClickListener(listener);
        this.data = new ArrayList<>(data);
        this.layoutId = layoutId;
    }

    /**
     * Fades only moving forward: after positions 0 to 5 have faded, position 3 shows again without
     * animation, while position 6 fades and becomes lastPosition.
     */
    private void runAlphaAnimation(SmartViewHolder holder, int position) {
        if (animationEnabled && lastPosition < position) {
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).start();
            this.lastPosition = position;
        }
    }

    public BaseRecyclerAdapter<T> addAll(Collection<T> collection) {
        data.addAll(collection);
        notifyDataSetChanged();
        notifyDataChanged();
        return this;
    }

    public void invalidateData() {
        dataSetObservable.notifyInvalidated();
    }

    public void notifyDataChanged() {
        dataSetObservable.notifyChanged();
    }

    protected abstract void convert(final SmartViewHolder holder, T model, final int position);

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        // A position past the end binds null instead of throwing, so convert must accept a null
        // model.
        T model = position < data.size() ? data.get(position) : null;
        convert(holder, model, position);
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), onItemClickListener);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView is assumed to carry the holder created here as its tag; the
        // position is stored because SmartViewHolder falls back to it on click when no
        // RecyclerView position exists.
        final SmartViewHolder tag;
        if (convertView != null) {
            tag = (SmartViewHolder) convertView.getTag();
        } else {
            tag = onCreateViewHolder(parent, getItemViewType(position));
            convertView = tag.itemView;
            convertView.setTag(tag);
        }
        tag.setPosition(position);
        onBindViewHolder(tag, position);
        runAlphaAnimation(tag, position);
        return convertView;
    }

    @Override
    public void onViewAttachedToWindow(SmartViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        runAlphaAnimation(holder, holder.getLayoutPosition());
    }

    public BaseRecyclerAdapter<T> replaceAll(Collection<T> collection) {
        data.clear();
        data.addAll(collection);
        notifyDataSetChanged();
        notifyDataChanged();
        lastPosition = -1;
        return this;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public BaseRecyclerAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

}
