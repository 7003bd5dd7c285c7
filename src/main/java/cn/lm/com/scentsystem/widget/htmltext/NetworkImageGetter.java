/*
 * Loads each HTML image source with Glide and returns an empty placeholder drawable to
 * Html.fromHtml at once. Before loading, the source is reported to the path listener with a
 * running index. When the bitmap arrives, it is scaled to maxWidth and stored in the placeholder
 * with matching bounds. The TextView then re-sets its own text so that the layout picks up the new
 * size.
 */
package cn.lm.com.scentsystem.widget.htmltext;

import app.log.ViewUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class NetworkImageGetter implements Html.ImageGetter {
    Context context;
    TextView textView;
    HtmlTextView.ImagePathListener pathListener;
    int index;
    int maxWidth;

    public NetworkImageGetter(TextView textView, Context context, HtmlTextView.ImagePathListener pathListener) {
        this.context = context;
        this.textView = textView;
        this.pathListener = pathListener;
        this.index = 0;
        maxWidth = context.getResources().getDisplayMetrics().widthPixels - ViewUtil.dp2px(context, 20.0F);
    }

    @Override
    public Drawable getDrawable(String source) {
        pathListener.onImagePath(index, source);
        index++;
        final ImageDrawable drawable = new ImageDrawable();
        Glide.with(context).asBitmap().load(source)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                        int width = bitmap.getWidth();
                        // The same scale applies to both axes, so the aspect ratio holds, and
                        // images narrower than maxWidth are enlarged too. Example: a 500x300
                        // bitmap with maxWidth 1000 gives scale 2 and a 1000x600 result.
                        float scale = (float) maxWidth / width;
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);

                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                bitmap.getHeight(), matrix, true);
                        drawable.bitmap = bitmap;
                        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        textView.invalidate();
                        // Setting the same text again makes the TextView lay out the image spans
                        // anew, since the placeholder started with empty bounds.
                        textView.setText(textView.getText());
                    }
                });

        return drawable;
    }

    /**
     * Draws nothing until onResourceReady assigns bitmap. After that it draws the bitmap at the
     * top-left of its own coordinates, using BitmapDrawable's paint.
     */
    public class ImageDrawable extends BitmapDrawable {
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }
}
