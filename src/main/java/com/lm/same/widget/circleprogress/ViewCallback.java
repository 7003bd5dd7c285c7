package com.lm.same.widget.circleprogress;

import android.view.View;

/**
 * 视图状态回调接口。
 *
 * @param <T> 视图类型，必须继承自 {@link View}
 */
public interface ViewCallback<T extends View> {
  /**
   * 视图进度变更回调。
   *
   * @param view      当前视图实例
   * @param progress  新进度值
   * @param fromUser  是否由用户交互触发
   */
  void onProgressChanged(T view, int progress, boolean fromUser);

  /**
   * 视图复位完成回调。
   *
   * @param view 当前视图实例
   */
  void onViewReset(T view);

  /**
   * 视图初始化就绪回调。
   *
   * @param view 当前视图实例
   */
  void onViewReady(T view);
}
