/*
 * Shared base for the app's activities. It applies the saved language to the context, keeps
 * AutoSize density current on the main thread, runs a fixed startup sequence from onCreate and
 * cancels ApiClient requests on destroy. Subclasses supply a layout id and override the hooks; the
 * bar subclasses override setContentView, which onCreate calls before binding. The closing and
 * page-start helpers are aliases that lead into finishPage and startPage, so overriding those two
 * changes every route.
 */
package com.cytetor.base;

import app.log.LanguageUtils;
import app.help.config.net.ApiClient;
import app.lib.event.core.bus.EventHelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import me.jessyan.autosize.AutoSizeCompat;

/**
 * Base for activities. onCreate runs preInit, the platform onCreate, layout and binding, event
 * registration, handleIntent, then initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

	public String tag = getClass().getSimpleName();
	/**
	 * Static, so one flag serves all activities built on this class: onResume sets it true and
	 * onPause sets it false, so it follows whichever activity changed state last.
	 */
	public static boolean resumed = false;

	@Override
	protected void attachBaseContext(Context newBase) {
		// The saved language is applied before the platform attaches the context, so resources
		// loaded later resolve in that language.
		super.attachBaseContext(LanguageUtils.wrap(newBase, LanguageUtils.getLanguage()));
	}

	@Override
	public Resources getResources() {
		// Density is re-applied only on the main thread; calls from other threads get the
		// resources unchanged.
		if(Looper.myLooper() == Looper.getMainLooper()){
			AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
		}
		return super.getResources();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeActivity();
	}

	public void handleBackPress(){onBackPressed();}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		preInit();
		super.onCreate(savedInstanceState);
		// A layout id of 0 skips both setContentView and ButterKnife binding, and the subclass
		// then builds its own content.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
			ButterKnife.bind(this);
		}
		EventHelper.getInstance().register(this);//注册订阅
		handleIntent( getIntent());
		initView();
		initData();
	}

	public abstract int getLayoutId();

	/**
	 * Runs before super.onCreate, so window settings made in initWindow are in place before any
	 * content is set.
	 */
	public void preInit(){initWindow();}

	public void initWindow(){}

	public void initView(){}

	//初始化数据
	public void initData(){}

	//解析Intent值
	public void handleIntent(Intent intent){}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApiClient.getInstance().cancelRequests(this);//取消所有网络请求回调
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent, the same one handleIntent
		// receives.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
	}

	public void closeActivity(){
		finishPage();
	}

	public void finishPage(){finish();}

	public void closePage(){closeActivity();}

	public void goBack(){closeActivity();}

	protected void hideKeyboard() {
		// The keyboard is hidden only when the window's soft input mode is not already stateHidden
		// and some view has focus, because the focused view supplies the window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	protected void hideSoftInput(){hideKeyboard();}

	protected void navTo(Class openClass){startPage(openClass);}

	protected void openActivity(Class openClass){startPage(openClass);}

	protected void startPage(Class openClass){
		Intent intent = new Intent(this, openClass);
		startActivity(intent);
	}

	protected void startPageWithMsg(Class openClass, String msg){
		Intent intent = new Intent(this, openClass);
		intent.putExtra("msg", msg);
		startActivity(intent);
	}
}
