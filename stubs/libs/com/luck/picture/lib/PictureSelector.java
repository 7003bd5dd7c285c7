// Stand-in for PictureSelector 2.x: PictureSelector. It opens the system picker or camera instead of the
// library's own screens; obtainMultipleResult turns their answer into LocalMedia with local file paths.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The request last started with forResult; its answer is read by obtainMultipleResult. */
    static PictureSelectionModel pending;

    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireActivity(), fragment);
    }

    /** openGallery */
    public PictureSelectionModel l(int mimeType) {
        return new PictureSelectionModel(this, false);
    }

    /** openCamera */
    public PictureSelectionModel k(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    /** The pictures of a RESULT_OK answer to forResult, each with a local path. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel request = pending;
        if (request == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (request.cameraFile != null && request.cameraFile.length() > 0) {
            uris.add(Uri.fromFile(request.cameraFile));
        }
        for (Uri uri : uris) {
            LocalMedia media = request.toLocalMedia(uri);
            if (media != null) {
                result.add(media);
            }
        }
        return result;
    }
}
