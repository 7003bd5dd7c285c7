/*
 * Turns the Uri of a picked image into a file path, or null when it cannot. A file Uri gives its
 * path directly. A media-provider document Uri is mapped to its row in the external images table.
 * Any other content Uri is looked up as it stands, by reading the media DATA column through the
 * ContentResolver.
 */
package help.config.scan.capture.decode;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolves a picked image's Uri to a file path.
 */
public final class UriUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // "image:42" -> row 42 of the external images table
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            Uri images = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(split[split.length - 1]));
            return queryData(context, images);
        }
        // Schemes other than file and content, and document Uris from other providers that are not
        // plain content Uris, give null.
        return "content".equalsIgnoreCase(uri.getScheme()) ? queryData(context, uri) : null;
    }

    private static String queryData(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every path, including early return and
        // exception.
        try (Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null)) {
            // An empty result, or a null cursor from the resolver, falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            // not a media row
        }
        return null;
    }
}
