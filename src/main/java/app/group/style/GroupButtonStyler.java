/*
 * Chooses backgrounds and the icon look for the group-manager button from the running app's
 * package name. The name is lowercased and searched for fixed substrings: one check covers three
 * brand substrings, the other covers "wireless". The public methods apply these checks to the
 * given view's own context, so the same layout looks different in each app package.
 */
package app.group.style;

import app.build.group.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * 分组按钮样式处理工具类
 * 根据不同产品品牌设置不同的按钮样式和图标显示
 */
public class GroupButtonStyler {
    /**
     * 为分组按钮设置默认样式绑定
     * @param groupButton 分组按钮View
     */
    public static void styleGroupButtonDefault(View groupButton) {
        // Sets a background only for packages outside the brand set; brand packages keep whatever
        // background the layout defines.
        boolean special = isSpecialBrand(groupButton.getContext());
        if (!special) {
            groupButton.setBackgroundResource(R.drawable.icon_group_btn1);
        }
    }

    /**
     * 为分组按钮设置对应样式
     * @param groupButton 分组按钮View
     */
    public static void styleGroupButton(View groupButton) {
        // The brand check runs first, so a package that matches both a brand substring and
        // "wireless" gets the brand background.
        boolean special = isSpecialBrand(groupButton.getContext());
        if (special) {
            groupButton.setBackgroundResource(R.drawable.icon_group_btn_bg);
        } else if (isWirelessApp(groupButton.getContext())) {
            groupButton.setBackgroundResource(R.drawable.icon_group_btn3);
        } else {
            groupButton.setBackgroundResource(R.drawable.icon_group_btn2);
        }
    }

    /**
     * 为分组图标设置对应样式
     * @param groupImage 分组图标ImageView
     */
    public static void styleGroupImage(ImageView groupImage) {
        // In wireless packages the icon is hidden entirely. Outside them, non-brand packages tint
        // it white and brand packages leave it untinted.
        if (isWirelessApp(groupImage.getContext())) {
            groupImage.setVisibility(View.GONE);
        } else {
            boolean special = isSpecialBrand(groupImage.getContext());
            if (!special) {
                groupImage.setImageTintList(ColorStateList.valueOf
                        (ContextCompat.getColor(groupImage.getContext(), R.color.white)));
            }
        }
    }

    /**
     * 检查是否为特殊品牌
     * @param context 上下文
     * @return 如果是特殊品牌返回true
     */
    private static boolean isSpecialBrand(Context context) {
        // Lowercasing makes the substring checks case-insensitive; for example, a package
        // containing "WireLess" still matches the wireless check.
        String packageName = context.getPackageName().toLowerCase();
        return packageName.contains("airaroma") 
                || packageName.contains("scentway")
                || packageName.contains("felshare");
    }

    /**
     * 检查是否为无线应用
     * @param context 上下文
     * @return 如果是无线应用返回true
     */
    private static boolean isWirelessApp(Context context) {
        String packageName = context.getPackageName().toLowerCase();
        return packageName.contains("wireless");
    }
}
