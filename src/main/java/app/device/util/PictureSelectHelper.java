/*
 * Lets the user choose pictures through the PictureSelector library. showPickerDialog shows a
 * PicPopupWindow whose two buttons both call startPictureSelector, each passing a different source
 * flag. startPictureSelector configures and launches the selector with single or multiple
 * selection and optional crop. A list set through setSelectionMedia is handed to the builder on
 * every launch. getMediaPath picks one path string from a returned LocalMedia.
 */
package app.device.util;

import app.build.same.R;
import ui.popup.PicPopupWindow;
import app.log.LogUtil;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.b_2;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectHelper {

    private Activity activity;
    private PictureSelector pictureSelector;
    private List<LocalMedia> selectionMedia;

    public PictureSelectHelper(Activity activity) {
        this.activity = activity;
        pictureSelector = PictureSelector.create(activity);
    }

    public PictureSelectHelper(Fragment fragment) {
        // getActivity returns null when the fragment is not attached, and the popup later builds
        // on this activity.
        this.activity = fragment.getActivity();
        pictureSelector = PictureSelector.create(fragment);
    }

    public static String getMediaPath(LocalMedia media) {
        String path;
        // Chooses among three path getters using only two flags of LocalMedia, and logs the chosen
        // path with an empty tag.
        if (media.m() && !media.l()) {
            path = media.b();
            LogUtil.log("", "" + path );
        } else if (media.l() || (media.m() && media.l())) {
            path = media.a();
            LogUtil.log("", "" + path);
        } else {
            path = media.g();
            LogUtil.log("", "" + path);
        }
        return path;
    }

    public void showPickerMenu(View parent) {
        // Default menu: multiple selection and no crop.
        showPickerDialog(parent, false, false);
    }

    public void showPickerDialog(final View parent, final boolean isSingle, final boolean enableCrop) {
        PicPopupWindow popup = new PicPopupWindow(activity, new PicPopupWindow.PicPopupListener() {
            @Override
            public void onTakePhoto(Button button) {
                // onTakePhoto passes false and onPickPhoto passes true, which selects which
                // builder entry startPictureSelector uses.
                startPictureSelector(false, isSingle, enableCrop);

            }

            @Override
            public void onPickPhoto(Button button) {
                startPictureSelector(true, isSingle, enableCrop);


            }
        });
        popup.toggle(parent);
    }

    public void setSelectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia = selectionMedia;
    }

    public void startPictureSelector(final boolean chooseFromPhotos, final boolean isSingle, final boolean enableCrop) {
        if (pictureSelector == null) {
            return;
        }
        // Single mode caps the count at 1, otherwise 9. isSingle also picks 1 or 2 for E, and
        // enableCrop sets several flags together, with G and H taking its inverse.
        final int maxSelectNum = isSingle ? 1 : 9;
        // 按 chooseFromPhotos 选择打开方式，再配置选择参数并启动
        (chooseFromPhotos ? pictureSelector.l(b_2.m()) : pictureSelector.k(b_2.o()))
                .K(R.style.picture_white_style)
                .r(maxSelectNum)
                .s(1)
                .m(4)
                .E(isSingle ? 1 : 2)
                .y(true)
                .z(true)
                .g(true)
                .n(true)
                .q(true)
                .f(enableCrop)
                .b(enableCrop)
                .J(true)
                .j(160, 160)
                .O(1, 1)
                .k(true)
                .p(true)
                .i(true)
                .a(enableCrop)
                .G(!enableCrop)
                .H(!enableCrop)
                .u(true)
                .D(selectionMedia)
                .x(true)
                .t(100)
                .B(true)
                .C(true)
                .h(188);
    }
}
