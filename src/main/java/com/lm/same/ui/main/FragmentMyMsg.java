/*
 * Shows the signed-in user's profile screen: initData loads the user record from "app/sel_user"
 * and fills the avatar and nickname, and the list items open profile, password or settings
 * screens. Changing the avatar runs as a chain: tapping the head image checks camera and storage
 * permissions, opens the picture picker, onActivityResult sends the chosen file to the OSS
 * uploader, onResult posts the returned URL to "app/upmember", and a success reply reloads the
 * avatar from that URL. headPic and nickname hold the last values shown.
 */
package com.lm.same.ui.main;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.help.config.net.ApiClient;
import app.help.config.net.callback.ApiCallback;
import app.log.LogUtil;
import app.log.PrefUtil;
import app.log.ToastUtil;
import app.same.module.R;
import app.device.util.PictureSelectHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import de.hdodenhof.circleimageview.CircleImageView;
import com.cytetor.base.BaseApplication;
import com.cytetor.base.BaseFragment;
import com.cytetor.net.beanbase.Bean;
import com.cytetor.net.beanbase.DataBean;
import com.cytetor.oss.OssUploader;
import com.cytetor.oss.UploadCallback;
import com.lm.same.bean.BeanUser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import java.io.File;
import java.util.List;

@RuntimePermissions
public class FragmentMyMsg extends BaseFragment implements UploadCallback {
	
	@BindView(R.id.img_head)
	CircleImageView imgHead;
	@BindView(R.id.txt_name)
	TextView txtName;
	@BindView(R.id.img_info)
	ImageView imgInfo;
	@BindView(R.id.txt_info)
	TextView txtInfo;
	@BindView(R.id.txt_psw)
	TextView txtPsw;
	@BindView(R.id.txt_setting)
	TextView txtSetting;
	/**
	 * Last avatar URL received. A later profile reply with no picture keeps the earlier value.
	 */
	private String headPic;
	private String nickname;
	private OssUploader ossUploader;
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_my;
	}
	
	@Override
	public void initData() {
		ARouter.getInstance().inject(this);
		ossUploader = new OssUploader(getActivity());
		// Registering the fragment as the callback is what routes finished uploads into onResult,
		// so it has to happen before any uploadImage call.
		ossUploader.setUploadCallback(this);
		loadUserInfo();
	}
	
	private void updateUser(BeanUser user) {
		if (user == null) {
			return;
		}
		// Skips view updates and the Glide load once the host activity is finishing.
		if (requireActivity().isFinishing()) {
			return;
		}
		// A null pic keeps the previous headPic, but the preference below is written in either
		// case, so it can store null if no picture was ever received.
		if (user.getPic() != null) {
			headPic = user.getPic();
		}
		PrefUtil.putString("User_pic", headPic);
		// An empty or null URL starts no load, so the view keeps whatever it already shows.
		if (!TextUtils.isEmpty(headPic)) {
			Glide.with(imgHead).load(headPic).into(imgHead);
		}
		nickname = user.getNickname();
		txtName.setText(nickname + "");
	}
	
	public void loadUserInfo() {
		ApiClient.request().url("app/sel_user").tag(this).addParam("uid", BaseApplication.getUid()).build().execute(new ApiCallback<DataBean<BeanUser>>() {
			@Override
			public void onResponse(DataBean<BeanUser> bean, int id) {
				super.onResponse(bean, id);
				// A null reply is ignored. A reply with null data reaches updateUser, which
				// returns at once.
				if (bean != null) {
					updateUser(bean.getData());
				}
			}
		});
	}
	
	@NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
	public void openImagePicker() {
		// Runs only once both permissions are granted, reached through FragmentMyMsgPermissions
		// after a direct check or a granted request.
		new PictureSelectHelper(getActivity()).showPickerDialog(imgHead, true, true);
	}
	
	public void updateHeadPic(String pic_url) {
		ApiClient.request().url("app/upmember").tag(this).addParam("uid", BaseApplication.getUid()).addParam("pic", pic_url).build().execute(new ApiCallback<Bean>() {
			@Override
			public void onResponse(Bean bean, int id) {
				super.onResponse(bean, id);
				if (bean == null) {
					return;
				}
				// A code of 1 counts as success, and the new picture is loaded straight from the
				// uploaded URL. Any other code shows the server's message.
				if (bean.getCode() == 1) {
					Glide.with(imgHead).load(pic_url).into(imgHead);
				} else {
					ToastUtil.show(bean.getMsg());
				}
			}
		});
	}
	
	@Override
	public void onResult(boolean isSuccess, String picPath, String picUrl) {
		LogUtil.log(tag, "uploadImg：isSuccess:" + isSuccess + ":\npicPath:" + picPath + ":\npicUrl:" + picUrl);
		if (isSuccess) {
			updateHeadPic(picUrl);
		}
		// The local file is removed whether or not the upload succeeded. Only an existing regular
		// file is deleted, so a missing path or a directory is left alone.
		File file = new File(picPath);
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 200 is the one used to open Settings in onViewClicked. It is checked before
		// the result code, so the host activity finishes on any return from that screen.
		if (requestCode == 200) {
			requireActivity().finish();
		}
		// -1 is Activity.RESULT_OK, so a cancelled pick leaves everything unchanged.
		if (resultCode == - 1) {
			switch (requestCode) {
			case PictureConfig.CHOOSE_REQUEST:// 选择图片
				List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
				// Only the first selected item is uploaded, and an empty selection does nothing.
				if (mediaList.size() > 0) {
					String path = PictureSelectHelper.getMediaPath(mediaList.get(0));
					ossUploader.uploadImage(path);
				}
				break;
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		FragmentMyMsgPermissions.handlePermissionResult(this, requestCode, grantResults);
	}
	
	@OnClick({
			R.id.back_iv,
			R.id.img_head,
			R.id.img_info,
			R.id.txt_info,
			R.id.txt_psw,
			R.id.txt_setting})
	public void onViewClicked(View view) {
		int id = view.getId();
		if (id == R.id.back_iv) {
			requireActivity().finish();
		} else if (id == R.id.img_head) {
			// Goes through the permission helper instead of calling openImagePicker directly, so
			// the picker never opens without camera and storage access.
			FragmentMyMsgPermissions.requestCameraPermission(this);
		} else if (id == R.id.img_info || id == R.id.txt_info) {
			// If none of the four app-type flags is set, the "/scentsystem" routes are used. Any
			// one flag being true switches all three items to the "/hotwater" routes.
			ARouter.getInstance().build(!BaseApplication.isHotWaterApp() && !BaseApplication.isBoilerApp() && !BaseApplication.isHeaterApp() && !BaseApplication.isHeatPumpApp() ? "/scentsystem/MyInfo" : "/hotwater/MyInfo").navigation();
		} else if (id == R.id.txt_psw) {
			ARouter.getInstance().build(!BaseApplication.isHotWaterApp() && !BaseApplication.isBoilerApp() && !BaseApplication.isHeaterApp() && !BaseApplication.isHeatPumpApp() ? "/scentsystem/FindPwd" : "/hotwater/FindPwd").navigation();
		} else if (id == R.id.txt_setting) {
			// Only Settings is started for a result, with code 200.
			ARouter.getInstance().build(!BaseApplication.isHotWaterApp() && !BaseApplication.isBoilerApp() && !BaseApplication.isHeaterApp() && !BaseApplication.isHeatPumpApp() ? "/scentsystem/Setting" : "/hotwater/Setting").navigation(getActivity(), 200);
		}
	}
	
	@OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
	public void onCameraPermissionDenied() {
		// The denied and never-ask-again cases show the same message.
		ToastUtil.show(getString(R.string.you_must_open_camera_permission));
	}
	
	@OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
	public void onCameraPermissionNeverAsk() {
		ToastUtil.show(getString(R.string.you_must_open_camera_permission));
	}
	
}
