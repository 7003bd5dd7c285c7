package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.lm.com.scentsystem.ui.dev.F_my_device;

import java.time.Duration;

/** Finds what a user sees on the screen, and taps it as a user does. */
public final class Views {
    private Views() {}

    /** The device page's view in the shell (its other pages hold views with the same ids), once it shows; or null. */
    public static View devicePage(FragmentActivity shell) {
        for (Fragment f : shell.getSupportFragmentManager().getFragments()) {
            if (f instanceof F_my_device) return f.getView();
        }
        return null;
    }

    /** The row of the list that shows the text. */
    public static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (find(rv.getChildAt(i), TextView.class, text) != null) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** The first view of the type under root (itself included) that shows the text, any text when null; or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A tap as a user makes it: after a pause (past the fast-click guards), then the looper runs. */
    public static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
