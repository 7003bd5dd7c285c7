/*
 * Fragment counterpart of the bar activity. onCreateView inflates activity_basebar once and keeps
 * it. initBarViews then puts the fragment's own layout in the content frame, finds the bar views,
 * fills the optional slots and binds ButterKnife. initContent runs next, then
 * BaseFragment.onViewCreated runs initView and initData, and only after that are the bar click
 * listeners set. The bar views are looked up again on each view creation, so the fields always
 * match the current view.
 */
package com.cytetor.base;

import help.config.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class BaseBarFragment extends BaseFragment {

	public ImageView menuButton;
	public FrameLayout barCenter;
	public FrameLayout topLayout;
	public LinearLayout bottomLayout;
	public TextView rightText;
	public TextView titleText;
	public ImageView rightImage;
	public SmartRefreshLayout refreshLayout;
	protected Toolbar toolbar;
	// The same bar views under the names some screens use.
	public TextView barTitleView, barRightView, rightView;
	public ImageView barBackView;

	//子类点击元素回调处理方法
	public void onMenuClick(ImageView mImgBarLeft){requireActivity().finish();}

	public void onRightTextClick(TextView mTxtBarRight){onBarRightClick(mTxtBarRight);}

	public void onBarRightClick(TextView mTxtBarRight){}

	// Runs in onCreateView once the bar and the content layout are inflated.
	protected void initContent(){}
    
	public void onRightImageClick(ImageView mImgBarRight){}

	/**
	 * Ends the pull-to-refresh and clears the no-more-data state that finishLoad(false) sets.
	 */
	public void resetRefreshState() {
		refreshLayout.finishRefresh();//结束刷新
		refreshLayout.setNoMoreData(false);//重置加载
	}

	public void finishLoad(boolean mHasData) {
		if (mHasData) {
			refreshLayout.finishLoadMore();
		}else {
			refreshLayout.finishLoadMoreWithNoMoreData();
		}
	}

	public int getBarCenterLayoutId(){
		return 0;
	}

	public int getTopLayoutId(){
		return 0;
	}

	public void setRightText(String mBarTitle) {
		rightText.setText(mBarTitle);
	}

	public int getBottomLayoutId(){
		return 0;
	}

	public void setTitleText(String mBarTitle) {setBarTitle(mBarTitle);}

	public void setBarTitle(String mBarTitle) {
		if(null != titleText)
			titleText.setText(mBarTitle);
	}

	public void initBarViews(View v) {
		FrameLayout layout = v.findViewById(R.id.layout);
		LayoutInflater inflater = LayoutInflater.from(requireActivity());
		// rootView is reused across view creations, so the previous content is removed before
		// inflating it again; without this step it would appear twice.
		layout.removeAllViews();
		inflater.inflate(getLayoutId(), layout, true);

		toolbar = v.findViewById(R.id.toolbar);
		barCenter = v.findViewById(R.id.layout_bar_center);
		topLayout = v.findViewById(R.id.layout_top);
		bottomLayout = v.findViewById(R.id.layout_bottom);
		menuButton = v.findViewById(R.id.img_menu);
		rightText = v.findViewById(R.id.txt_right);
		rightImage = v.findViewById(R.id.img_right);
		refreshLayout =  v.findViewById(R.id.refreshLayout);
		int topId = getTopLayoutId();
		if (topId != 0) {
			topLayout.removeAllViews();
			LayoutInflater.from(requireActivity()).inflate(topId, topLayout, true);
		}
		int bottomId = getBottomLayoutId();
		if (bottomId != 0) {
			bottomLayout.removeAllViews();
			LayoutInflater.from(requireActivity()).inflate(bottomId, bottomLayout, true);
		}
		int barCenterId = getBarCenterLayoutId();
		if (barCenterId != 0) {
			barCenter.removeAllViews();
			LayoutInflater.from(requireActivity()).inflate(barCenterId, barCenter, true);
		} else {
			// With a custom bar center, titleText is not looked up, and setBarTitle does nothing
			// while it is null.
			titleText = barCenter.findViewById(R.id.txt_title);
		}
		barTitleView = titleText;
		barRightView = rightView = rightText;
		barBackView = menuButton;

		// Binding happens after the content is inflated so the bound views exist;
		// BaseFragment.onDestroyView unbinds through the same field.
		this.unbinder = ButterKnife.bind(this, v);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// This replaces BaseFragment.onCreateView without calling it, so binding here comes only
		// from initBarViews.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_basebar, container, false);
		}
		initBarViews(rootView);
		// The subclass fills its content here; initView follows from super.onViewCreated.
		initContent();
		return rootView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// These are set after initView, so any listeners a subclass puts on these three views in
		// initView are replaced.
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMenuClick(menuButton);
			}
		});

		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onRightTextClick(rightText);
			}
		});

		rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightImageClick(rightImage);
			}
		});
	}
}
