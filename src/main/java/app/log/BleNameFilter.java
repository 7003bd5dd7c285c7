/*
 * Limits an edit so the whole text's UTF-8 encoding stays within MAX_BYTES. It measures the text
 * that survives the replacement, then accepts source characters one code point at a time until the
 * next one would not fit.
 */
package app.log;

import android.text.InputFilter;
import android.text.Spanned;

import java.nio.charset.StandardCharsets;

/** Keeps a Bluetooth name within the 36 bytes (UTF-8) that the device's name frame holds. */
public class BleNameFilter implements InputFilter {

    static final int MAX_BYTES = 36;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
        int room = MAX_BYTES - kept.getBytes(StandardCharsets.UTF_8).length;
        int i = start;
        while (i < end) {
            // A surrogate pair inside the source is measured together, so an emoji counts as 4
            // bytes rather than as two halves.
            int next = Character.isHighSurrogate(source.charAt(i)) && i + 1 < end ? i + 2 : i + 1;
            int size = source.subSequence(i, next).toString().getBytes(StandardCharsets.UTF_8).length;
            if (size > room) break;
            room -= size;
            i = next;
        }
        // Returning null keeps the whole insertion. Otherwise only the prefix that fits is kept:
        // with 35 bytes used, typing "é" (2 bytes) keeps nothing.
        return i == end ? null : source.subSequence(start, i);
    }
}
