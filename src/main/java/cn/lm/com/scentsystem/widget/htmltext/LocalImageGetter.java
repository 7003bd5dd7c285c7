package cn.lm.com.scentsystem.widget.htmltext;

import app.log.LogUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

public class LocalImageGetter implements Html.ImageGetter {
    Context context;

    public LocalImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // source is a drawable resource name, looked up first in the app's own package.
        int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());

        if (id == 0) {
            // the drawable resource wasn't found in our package, maybe it is a stock android drawable?
            id = context.getResources().getIdentifier(source, "drawable", "android");
        }

        if (id == 0) {
            // prevent a crash if the resource still can't be found
            LogUtil.log( "LocalImageGetter", "source could not be found: " + source);
            // Returning null means the image is skipped instead of throwing.
            return null;
        } else {
            Drawable d = context.getResources().getDrawable(id);
            // Without bounds the drawable would have zero size in the text.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    }
}
