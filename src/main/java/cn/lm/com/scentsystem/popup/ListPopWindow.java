/*
 * Shows an adapter-backed list in a drop-down popup under an anchor view, at a given width or a
 * third of the screen width. setup inflates the list layout, makes the window focusable and
 * closable by outside touches, and binds the adapter to its ListView. Each item click passes the
 * position and that item, read back as a String through getItem, to the listener, then closes the
 * popup. toggle opens or closes the popup against the same anchor.
 */
package cn.lm.com.scentsystem.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import app.log.ViewUtil;
import cn.lm.com.scentsystem.R;

public class ListPopWindow<T extends BaseAdapter> extends PopupWindow {

    public interface OnItemSelectListener {
        void onItemSelect(int pos, String name);
    }

    private View contentView;
    private OnItemSelectListener itemClickListener;
    private T adapter;

    public ListPopWindow(Context context, T adapter, OnItemSelectListener itemClickListener) {
        // default width is a third of the screen width
        int[] sizePix = ViewUtil.getScreenSize(context);
        // Integer division drops the remainder: a 1080 px wide screen gives 360, and so does 1081.
        setup(context, adapter, itemClickListener, sizePix[0] / 3);
    }

    public ListPopWindow(Context context, T adapter, OnItemSelectListener itemClickListener, int width) {
        setup(context, adapter, itemClickListener, width);
    }

    /**
     * Precondition: the adapter's getItem must return a String for every position, or this cast
     * throws ClassCastException.
     */
    public  String getItem(int pos){
        return (String) adapter.getItem(pos);
    }

    void setup(Context context, T adapter, OnItemSelectListener itemClickListener, int width) {
        this.itemClickListener = itemClickListener;
        this.adapter = adapter;
        contentView = LayoutInflater.from(context).inflate(R.layout.scent_layout_list, null, false);
        setContentView(contentView);
        setWidth(width);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView lv = contentView.findViewById(R.id.list);
        lv.setAdapter(adapter);
        lv.setDivider( new ColorDrawable(ContextCompat.getColor(context, R.color.divider)));
        lv.setDividerHeight(1);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same adapter that fills the list, so getItem(position)
                // returns the clicked row's item.
                if (itemClickListener != null) {
                    itemClickListener.onItemSelect(position, getItem(position));
                }
                // Closes after every click, even when no listener is set.
                dismiss();
            }
        });
    }

    public void toggle(View view) {
        if (!isShowing()) {
            showAsDropDown(view);
        } else {
            dismiss();
        }
    }
}
