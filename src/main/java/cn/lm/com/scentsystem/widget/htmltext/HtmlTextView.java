/*
 * Renders an HTML string into this TextView and attaches a tag handler that makes image
 * placeholders clickable. Images come either from drawable resources or from a Glide-based network
 * loader. With the network loader, each image source is recorded in imgs under the order in which
 * it was requested, and getImgs() exposes that map. Link handling and the colors are set after the
 * text.
 */
package cn.lm.com.scentsystem.widget.htmltext;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lm.com.scentsystem.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class HtmlTextView extends TextView {

    public static final String TAG = "HtmlTextView";
    public static final boolean DEBUG = false;

    /**
     * Filled only by the network loader. It is cleared at the start of every setHtmlFromString
     * call, so indices restart at 0 for each new HTML string.
     */
    private Map<Integer, String> imgs = new HashMap<Integer, String>();

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context) {
        super(context);
    }

    /**
     * The \\A delimiter matches only at the start of input, so next() returns the whole stream as
     * one token. An empty stream yields an empty string.
     */
    private static String readStream(InputStream is) {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public Map<Integer, String> getImgs() {
        return imgs;
    }

    public void setHtmlFromString(String html, boolean localImg, OnImageClickListener onHtmlImgListener) {

        imgs.clear();
        ImagePathListener imagePathListener = new ImagePathListener() {
            @Override
            public void onImagePath(int index, String path) {
                imgs.put(index, path);
            }
        };
        this.setText(Html.fromHtml(html, localImg ? new LocalImageGetter(this.getContext())
                : new NetworkImageGetter(this, this.getContext(), imagePathListener), new ImageTagHandler(onHtmlImgListener)));
        setAutoLinkMask(Linkify.ALL);
        // LinkMovementMethod is what delivers touches to ClickableSpans, including any placed over
        // images.
        setMovementMethod(LinkMovementMethod.getInstance());
        setTextColor(ContextCompat.getColor(this.getContext(), R.color.black));
        setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.white));
    }

    public interface ImagePathListener {
        public void onImagePath(int index, String path);
    }
}
