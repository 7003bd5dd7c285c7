/*
 * Supplies custom tag handling to Html.fromHtml. When handleTag gets a closing img tag, it wraps
 * the two characters before the output's end in a span that reports the image's sequence number to
 * an OnImageClickListener. List helpers work with a stack of tag names: insertMark drops a
 * zero-width mark, replaceSpan later swaps the newest mark of a type for a real span over the text
 * added since, and appendListItem formats a bullet or numbered line. Counters live in the
 * instance, so numbering restarts for each handler.
 */
package cn.lm.com.scentsystem.widget.htmltext;

import app.log.LogUtil;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;

import java.util.Vector;

import org.xml.sax.XMLReader;

public class ImageTagHandler implements Html.TagHandler {
    private static class EmptyTagMarker {
    }

    private static class EmptyListMarker {

    }

    /**
     * Incremented before use, so the first numbered item gets 1.
     */
    private int orderedIndex = 0;
    private final Vector<String> tagStack = new Vector<String>();
    private int imgStart = 0, imgEnd = 0, imageCount = 0;
    private OnImageClickListener clickListener;

    public ImageTagHandler(OnImageClickListener onHtmlImgListener) {
        this.clickListener = onHtmlImgListener;
    }

    /**
     * Needs a mark placed earlier by insertMark. When no text was added after the mark (start
     * equals end), nothing is applied. With insertNewLine, the newline is appended first so that
     * the span includes it.
     */
    private void replaceSpan(Editable output, Class kind, Object repl, boolean insertNewLine) {
        Object obj = findMarkSpan(output, kind);
        int where = output.getSpanStart(obj);
        int endSpan = output.length();

        // Remove the "mark" span. This element is done.
        output.removeSpan(obj);

        if (where != endSpan) {
            if (insertNewLine) {
                output.append("\n");
                endSpan += 1;
            }

            output.setSpan(repl, where, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Scans from the last span backward, so with nested marks of one type the most recently added
     * one wins. Spans of the type without SPAN_MARK_MARK flags are skipped.
     */
    private Object findMarkSpan(Editable text, Class kind) {
        Object[] objs = text.getSpans(0, text.length(), kind);

        if (objs.length == 0) {
            return null;
        }

        for (int i = objs.length; i > 0; i--) {
            if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
                return objs[i - 1];
            }
        }

        return null;
    }

    /**
     * tagStack must not be empty, since lastElement throws on an empty Vector. Example for ul:
     * "a\nbc" becomes "a\nbc\n". split drops the trailing empty string, so the last line is "bc",
     * len is 2, and the bullet spans 2..5.
     */
    private void appendListItem(Editable output) {
        if (tagStack.lastElement().equals("ul")) {
            output.append("\n");
            String[] split = output.toString().split("\n");

            int len = split[split.length - 1].length();
            output.setSpan(
                    new BulletSpan(this.tagStack.size() * 15),
                    output.length() - len - 1, output.length(), 0
            );
        } else if (tagStack.lastElement().equals("ol")) {
            orderedIndex++;
            output.append("\n");
            String[] split = output.toString().split("\n");

            int len = split[split.length - 1].length();
            int start = output.length() - len - 1;
            // Example: "x\nfoo" becomes "x\nfoo\n" (length 6), so len is 3 and start is 2.
            // Inserting "1. " gives "x\n1. foo\n", and the margin span covers 2..9.
            output.insert(start, orderedIndex + ". ");
            output.setSpan(new LeadingMarginSpan.Standard(this.tagStack.size() * 15), start, output.length(),
                    0);

        }
    }

    private void insertMark(Editable output, Object mark) {
        int len = output.length();
        // A zero-width SPAN_MARK_MARK span keeps its position as text is appended after it, so its
        // start later tells where the element began.
        output.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.toLowerCase().equals("img")) {
            if (opening) {
                imgStart = output.length();
            } else {
                imgEnd = output.length();
                // With fewer than two characters no span is set and imageCount does not advance,
                // so later images keep consecutive positions.
                if (imgEnd >= 2) {
                    // make the last two characters (the image placeholder) clickable
                    ClickableImageSpan s = new ClickableImageSpan(imageCount);
                    output.setSpan(s, imgEnd - 2, imgEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    imageCount++;
                }
            }
        }
    }

    private class ClickableImageSpan extends ClickableSpan implements View.OnClickListener {

        private int position;

        public ClickableImageSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            LogUtil.log("", "MSpan:" + position);
            if (clickListener != null) {
                clickListener.onImageClick(position);
            }
        }


    }
}
