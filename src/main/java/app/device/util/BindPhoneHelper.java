/*
 * Checks whether the user has a stored phone number, and if not shows a blocking warning dialog.
 * Choosing bind opens the DF_bind_phone fragment. Choosing cancel logs the user out: it sends a
 * member update to the server, clears the user and login flags, finishes the activity and opens
 * the matching login route. The activity is held through a WeakReference so the helper does not
 * keep it alive. showBindPhoneDialog and logout both check that it is still present before using
 * it.
 */
package app.device.util;

import app.build.same.R;
import app.log.PrefUtil;
import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cytetor.base.BaseApplication;
import com.lm.same.ui.dialog.DF_bind_phone;

import java.lang.ref.WeakReference;

public class BindPhoneHelper {
  private WeakReference<FragmentActivity> activityRef;

  public BindPhoneHelper(FragmentActivity mContext) {
    activityRef = new WeakReference<>(mContext);
  }

  private void onBindClicked(DialogInterface dialogInterface, int i) {
    dialogInterface.cancel();
    // The empty callback means the bind dialog's result is not handled here. The fragment is made
    // non-cancelable, so the user must finish it.
    DialogFragment fragment = new DF_bind_phone(s -> {});
    fragment.setCancelable(false);
    fragment.show(activityRef.get().getSupportFragmentManager(), "DF_bind_phone");
  }

  private void onCancelClicked(DialogInterface dialogInterface, int i) {
    logout();
    dialogInterface.cancel();
  }

  // 退出登录并回到对应的登录页
  private void logout() {
    // The sync runs first, while the current user is still set on BaseApplication.
    syncMemberInfo();
    BaseApplication.setUser(null);
    // Resets the stored user type to 1 and the login flag to false so the stored state matches the
    // cleared user.
    PrefUtil.putInt(AppKeys.USER_TYPE_KEY,1);
    PrefUtil.putBoolean(AppKeys.IS_LOGIN_KEY,false);
    if(activityRef != null && activityRef.get() != null){
      activityRef.get().finish();
      if(BaseApplication.isScentSystem()){
        ARouter.getInstance().build("/scentsystem/login").navigation();
      }else {
        ARouter.getInstance().build("/hotwater/login").navigation();
      }
    }
  }

  private void syncMemberInfo() {
    String uid = BaseApplication.getUid();
    if (TextUtils.isEmpty(uid)) {
      return;
    }
    // Fire-and-forget request tagged with this helper: logout continues at once without waiting
    // for a reply, and jpush_regid is always sent as 0.
    ApiClient.getInstance().request("app/upmember").tag(this).param("uid", uid).param("jpush_regid", 0)
        .build().execute(new ApiCallback<>(false));
  }

  public boolean isPhoneBound() {
    String mobile =
        PrefUtil.getString(AppKeys.USER_PHONE_KEY, "");
    // Any non-empty stored phone counts as bound. A missing key falls back to the empty default
    // and reads as unbound.
    return !TextUtils.isEmpty(mobile);
  }

  public void showBindPhoneDialog() {
    if (activityRef != null && activityRef.get() != null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
      builder.setIcon(R.mipmap.logo_full);
      builder.setTitle(R.string.warning);
      builder.setMessage(R.string.please_bind_phone);
      builder.setPositiveButton(R.string.bind, (dialogInterface, i) -> onBindClicked(dialogInterface, i));
      builder.setCancelable(false);
      builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> onCancelClicked(dialogInterface, i));
      Dialog dialog = builder.create();
      // Back press and outside taps are both disabled, so the only ways out are the bind and
      // cancel buttons.
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    }
  }
}
