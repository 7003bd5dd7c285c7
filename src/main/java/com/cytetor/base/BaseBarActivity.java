/*
 * Activity base that wraps each screen's layout in a shared bar layout. That layout holds a
 * toolbar, optional top, bottom and bar-center slots, and a SmartRefreshLayout.
 * BaseActivity.onCreate calls the overridden setContentView, which finds the bar views; this
 * class's onCreate then connects the menu button, right text and right image to overridable click
 * chains. Subclasses must return a non-zero getLayoutId, because the listeners go on views that
 * only setContentView finds.
 */
package com.cytetor.base;

import help.config.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class BaseBarActivity extends BaseActivity {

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
	public TextView txtBarRight, txtBarTitle, titleTv, tvTitle, txtTitle, barTitleView;
	public ImageView imgBarRight;
	public SmartRefreshLayout smartRefreshLayout;

	/**
	 * true ends the load-more normally; false ends it and marks that no more data exists, so the
	 * footer stops offering to load.
	 */
	public void finishLoad(boolean mHasData) {
		if (mHasData) {
			refreshLayout.finishLoadMore();
		}else {
			refreshLayout.finishLoadMoreWithNoMoreData();
		}
	}

	//子类点击元素回调处理方法
	public void onMenuClick(ImageView mImgBarLeft){onBarLeftClick(mImgBarLeft);}

	/**
	 * The menu button runs onMenuClick, which calls this method and closes the activity;
	 * overriding either level replaces that.
	 */
	public void onBarLeftClick(ImageView mImgBarLeft){closeActivity();}

	/**
	 * Right-text clicks pass through onRightTextClick, onBarRightClick and onTxtBarRightClick in
	 * turn; overriding an outer level skips the inner ones.
	 */
	public void onRightTextClick(TextView mTxtBarRight){onBarRightClick(mTxtBarRight);}

	public void onBarRightClick(TextView mTxtBarRight){onTxtBarRightClick(mTxtBarRight);}

	public void onTxtBarRightClick(TextView mTxtBarRight){}

	public void onRightImageClick(ImageView mImgBarRight){onImgBarRightClick(mImgBarRight);}

	public void onImgBarRightClick(ImageView mImgBarRight){}

	/**
	 * BaseActivity.onCreate calls this after the views exist; it forwards to initViews.
	 */
	public void initView(){initViews();}

	public void initViews(){}

	public void finishRefresh(){resetRefreshState();}

	/**
	 * Also clears the no-more-data state that finishLoad(false) leaves, so load-more works again
	 * after a refresh.
	 */
	public void resetRefreshState() {
		refreshLayout.finishRefresh();//结束刷新
		refreshLayout.setNoMoreData(false);//重置加载
	}

	//子类重写传入不同布局
	public int getBarCenterLayoutId() {return 0;}

	public int getTopLayoutId(){
		return 0;
	}

	public void setBarRightText(String mBarTitle) {setRightText(mBarTitle);}

	public void setRightText(String mBarTitle) {
		rightText.setText(mBarTitle);
	}

	public int getBottomLayoutId(){
		return 0;
	}

	public void setTitleText(String mBarTitle) {setBarTitle(mBarTitle);}

	public void setBarTitle(String mBarTitle) {
		// titleText stays null when a custom bar center replaces the default title.
		if(null != titleText)
			titleText.setText(mBarTitle);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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

	@Override
	public void setContentView(int layoutResID) {
		// The root is always activity_basebar; the screen's own layout goes into its R.id.layout
		// frame.
		super.setContentView(R.layout.activity_basebar);
		FrameLayout layout = findViewById(R.id.layout);
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(layoutResID, layout, true);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		barCenter = (FrameLayout) findViewById(R.id.layout_bar_center);
		topLayout = (FrameLayout) findViewById(R.id.layout_top);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
		menuButton = (ImageView) findViewById(R.id.img_menu);
		rightText = (TextView) findViewById(R.id.txt_right);
		rightImage = (ImageView) findViewById(R.id.img_right);
		refreshLayout = findViewById(R.id.refreshLayout);
		// For the top, bottom and bar center slots, an id of 0 keeps the default contents and any
		// other id replaces them.
		int topId = getTopLayoutId();
		if (topId != 0) {
			topLayout.removeAllViews();
			LayoutInflater.from(this).inflate(topId, topLayout, true);
		}
		int bottomId = getBottomLayoutId();
		if (bottomId != 0) {
			bottomLayout.removeAllViews();
			LayoutInflater.from(this).inflate(bottomId, bottomLayout, true);
		}
		int barCenterId = getBarCenterLayoutId();
		if (barCenterId != 0) {
			barCenter.removeAllViews();
			LayoutInflater.from(this).inflate(barCenterId, barCenter, true);
		} else {
			titleText = barCenter.findViewById(R.id.txt_title);
		}
		txtBarRight = rightText;
		// The aliases are set after titleText is resolved, so they all point to the same view, or
		// are all null.
		txtBarTitle = titleTv = tvTitle = txtTitle = barTitleView = titleText;
		imgBarRight = rightImage;
		smartRefreshLayout = refreshLayout;
	}
}
