/*
 * Fragment base that reuses one inflated layout, binds it with ButterKnife and runs initView and
 * initData each time the view is created. It also loads once, lazily: lazyLoad fires the first
 * time the fragment is both resumed and visible. Visibility comes from the hidden state and the
 * pager's user-visible hint. onDestroyView cancels requests and releases the bindings.
 */
package com.cytetor.base;

import app.log.PrefUtil;
import app.log.ToastUtil;

import app.help.config.net.ApiClient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Objects;

public abstract class BaseFragment extends Fragment {

  protected String tag;
  protected View rootView;
  protected boolean resumed;
  protected Unbinder unbinder;
  protected boolean dataLoaded;
  protected boolean visibleToUser;

  {
    resumed = false;
    // Always BaseFragment's own name, never the subclass's.
    tag = BaseFragment.class.getSimpleName();
  }

  private void tryLazyLoad() {
    // Example: a fragment resumed while hidden gets resumed true and visibleToUser false, so
    // nothing loads; a later onHiddenChanged(false) sets it visible and loads. dataLoaded is set
    // first and never cleared here, so lazyLoad runs once per instance.
    if(visibleToUser && !dataLoaded && resumed) {
      dataLoaded = true;
      lazyLoad();
    }
  }

  private boolean checkLogin(){
    // Throws if the fragment has no activity; otherwise a false or missing KEY_is_login shows a
    // toast and returns false.
    if(PrefUtil.getBoolean(Objects.requireNonNull(getActivity()).getApplicationContext(), "KEY_is_login", false)){
      return true;
    }else{
      ToastUtil.show("尚未登录账号，请登录");
      return false;
    }
  }

  //布局id
  public abstract int getLayoutId();

  //初始化view
  protected void initView(){}

  public void initData(){}

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    //复用已创建的布局
    if(rootView == null){
      rootView = inflater.inflate(getLayoutId(), container, false);
    }
    // Bound on every creation, so the unbind in onDestroyView has an Unbinder; subclasses that
    // replace onCreateView must set unbinder themselves.
    this.unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    ApiClient.getInstance().cancelRequests(this);//取消所有网络请求回调
    super.onDestroyView();
    unbinder.unbind();
  }

  //隐藏或显示时会回调此方法
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // A fragment shown again loads now, if it is resumed and has not loaded yet.
    this.visibleToUser = !hidden;
    tryLazyLoad();
  }

  @Override
  public void onResume() {
    super.onResume();
    // resumed and visibleToUser are both set before the lazy-load check. A hidden fragment, or
    // one a pager marks off-screen, is not visible.
    resumed = true;
    visibleToUser = !isHidden() && getUserVisibleHint();
    tryLazyLoad();
  }

  @Override
  public void onStart() {
    super.onStart();
    // resumed stays false from onStart until onResume, and again after onStop.
    resumed = false;
  }

  @Override
  public void onStop() {
    super.onStop();
    resumed = false;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // These run on every view creation, unlike lazyLoad.
    initView();
    initData();
  }

  protected void hideKeyboard() {
    if (requireActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
      if (requireActivity().getCurrentFocus() != null) {
        InputMethodManager manager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }

  public void lazyLoad(){onFirstVisible();}

  public void onFirstVisible(){}

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The hint can arrive before onResume; tryLazyLoad then waits until resumed is true.
    visibleToUser = isVisibleToUser;
    tryLazyLoad();
  }

  protected void startPage(Class openClass){
    Intent intent = new Intent(getActivity(), openClass);
    Objects.requireNonNull(getActivity()).startActivity(intent);
  }

  protected void startPageWithMsg(Class openClass, String msg){
    Intent intent = new Intent(getActivity(), openClass);
    intent.putExtra("msg", msg);
    Objects.requireNonNull(getActivity()).startActivity(intent);
  }

  protected void startPageIfLoggedIn(Class openClass){
    // Opens the page only when logged in; otherwise the only result is checkLogin's toast.
    if(checkLogin()){
      startPage(openClass);
    }
  }
}
