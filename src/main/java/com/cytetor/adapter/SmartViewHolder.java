/*
 * Wraps a row view for BaseRecyclerAdapter and gives it the theme's selectable background when it
 * has none. Its chained setters find a child by id and change it only if it has the expected
 * widget type. Row clicks go to an AdapterView.OnItemClickListener with a null parent. The
 * position reported is the RecyclerView adapter position, or, when that is unavailable as in
 * ListView use, the one stored by setPosition.
 */
package com.cytetor.adapter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    private final AdapterView.OnItemClickListener listener;

    private int position = -1;

    public SmartViewHolder( View itemView , AdapterView.OnItemClickListener mListener) {
        super( itemView );
        this.listener = mListener;
        itemView.setOnClickListener(this);
        if (itemView.getBackground() == null) {
            TypedValue ripple = new TypedValue();
            Resources.Theme theme = itemView.getContext().getTheme();
            // Padding is captured before the background is replaced; if the theme does not resolve
            // the attribute, only the padding is set again.
            int paddingTop = itemView.getPaddingTop();
            int paddingBottom = itemView.getPaddingBottom();
            int paddingLeft = itemView.getPaddingLeft();
            int paddingRight = itemView.getPaddingRight();
            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)) {
                itemView.setBackgroundResource(ripple.resourceId);
            }
            // setting a background resource resets the padding, so restore it
            itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * An id of 0 targets the row view itself rather than a child.
     */
    private View findView(@IdRes int id) {
        return id == 0 ? itemView : itemView.findViewById(id);
    }

    /**
     * Each setter ignores an id that finds nothing or a view of another type, and returns this for
     * chaining.
     */
    public SmartViewHolder setImageResource2(@IdRes int id, @DrawableRes int resId) {
        View view = findView(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SmartViewHolder setTextRes(@IdRes int id, @StringRes int stringRes) {
        View view = findView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(stringRes);
        }
        return this;
    }

    public SmartViewHolder setText2(@IdRes int id, CharSequence sequence) {
        View view = findView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(sequence);
        }
        return this;
    }

    public SmartViewHolder setTextColor2(@IdRes int id, @ColorRes int colorId) {
        View view = findView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorId));
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int position = getAdapterPosition();
            // getAdapterPosition is negative when the holder is not bound in a RecyclerView; the
            // stored position, -1 until set, is the fallback, and a click with neither is dropped.
            if (position >= 0) {
                listener.onItemClick(null, v, position, getItemId());
            } else if (this.position > -1) {
                listener.onItemClick(null, v, this.position, getItemId());
            }
        }
    }

}
