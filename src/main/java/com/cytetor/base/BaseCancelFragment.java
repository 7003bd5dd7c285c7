/*
 * Fragment base that cancels the ApiClient requests tied to this fragment when it is destroyed.
 */
package com.cytetor.base;

import app.help.config.net.ApiClient;

import androidx.fragment.app.Fragment;

public abstract class BaseCancelFragment extends Fragment {

	@Override
	public void onDestroy() {
		super.onDestroy();
		ApiClient.getInstance().cancelRequests(this);//取消所有网络请求回调
	}
}
