/*
 * Compound item that shows an icon, a name and a bracketed count from an inflated layout; the
 * count is GONE unless enabled. Optional XML attributes override the field defaults before
 * inflation, then the values are pushed to the child views. Each setter updates both its field and
 * the matching child view.
 */
package cn.lm.com.scentsystem.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lm.com.scentsystem.R;

public class MyItemView extends FrameLayout {

    private ImageView iconView;
    private TextView countView;
    private TextView nameView;

    private int iconResId = R.mipmap.logo;
    //个数
    private int count = 5;
    //名称
    private String name = "";
    //Count是否可见
    private boolean countVisible = false;


    public MyItemView(@NonNull Context context) {
        this(context, null);
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = null;
        if (attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyItemView, defStyleAttr, 0);
        }
        if (typedArray != null) {
            if (typedArray.hasValue(3)) {
                // Styleable index 3 is the icon, 0 the count, 2 the name and 1 the count
                // visibility; each overrides its default only when present.
                this.iconResId = typedArray.getResourceId(3, R.mipmap.logo);
            }
            if (typedArray.hasValue(0)) {
                this.count = typedArray.getInt(0, 0);
            }
            if (typedArray.hasValue(2)) {
                this.name = typedArray.getString(2);
            }
            if (typedArray.hasValue(1)) {
                this.countVisible = typedArray.getBoolean(1, false);
            }
            typedArray.recycle();
        }
        inflate(context, R.layout.scent_item_myitem, this);
        iconView = (ImageView) findViewById(R.id.item_icon);
        nameView = (TextView) findViewById(R.id.txt_name);
        countView = (TextView) findViewById(R.id.txt_count);

        iconView.setImageResource(iconResId);

        // Concatenation turns a null name into the text "null" rather than passing null to
        // setText.
        nameView.setText(name + "");

        // The count is shown in brackets, e.g. the default 5 shows as "(5)".
        countView.setText("(" + count + ")");

        // GONE rather than INVISIBLE, so a hidden count takes no layout space.
        countView.setVisibility(countVisible ? VISIBLE : GONE);
    }

    public MyItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public void setItemCount(int count) {
        this.count = count;
        countView.setText("(" + count + ")");
    }

    public void setItemCountShow(boolean isShow) {
        this.countVisible = isShow;
        countView.setVisibility(countVisible ? VISIBLE : GONE);
    }

    public void setItemName(String name) {
        this.name = name;
        nameView.setText(name + "");
    }

    /**
     * This int overload sets the icon image resource, not the name text.
     */
    public void setItemName(int iconResId) {
        this.iconResId = iconResId;
        iconView.setImageResource(iconResId);
    }
}
