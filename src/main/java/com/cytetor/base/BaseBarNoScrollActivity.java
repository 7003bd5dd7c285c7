/*
 * Activity base like the bar activity, but built on activity_basebar_no_sroll and without a
 * refresh layout. Its setContentView override inflates the screen layout into the content frame,
 * finds the bar views and fills the optional slots; onCreate then connects the bar click
 * listeners. Subclasses must return a non-zero getLayoutId, because BaseActivity calls
 * setContentView only then and the listeners need those views.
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

public abstract class BaseBarNoScrollActivity extends BaseActivity {

	public ImageView menuButton;
	public FrameLayout barCenter;
	public FrameLayout topLayout;
	public LinearLayout bottomLayout;
	public TextView rightText;
	public TextView titleText;
	public ImageView rightImage;
	protected Toolbar toolbar;
	// The same bar views under the names some screens use.
	public TextView txtBarRight, txtBarTitle;

	//子类点击元素回调处理方法
	public void onMenuClick(ImageView mImgBarLeft){closeActivity();}

	/**
	 * Right-text clicks go through onRightTextClick to onBarRightClick, which does nothing until
	 * overridden; the menu button closes the activity.
	 */
	public void onRightTextClick(TextView mTxtBarRight){onBarRightClick(mTxtBarRight);}

	public void onBarRightClick(TextView mTxtBarRight){}

	public void onRightImageClick(ImageView mImgBarRight){}


	//子类重写传入不同布局
	public int getBarCenterLayoutId() {return 0;}

	public int getTopLayoutId(){
		return 0;
	}

	public void setRightText(String mBarTitle) {
		rightText.setText(mBarTitle);
	}

	public int getBottomLayoutId(){
		return 0;
	}

	/**
	 * setBarTxt forwards to setBarTitle, which does nothing while titleText is null.
	 */
	public void setBarTxt(String mBarTitle) {setBarTitle(mBarTitle);}

	public void setBarTitle(String mBarTitle) {
		if(null != titleText)
			titleText.setText(mBarTitle);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// super.onCreate runs setContentView, so the bar views exist when the listeners are
		// attached below.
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
		// The root layout is fixed; the screen's own layout id only fills R.id.layout.
		super.setContentView(R.layout.activity_basebar_no_sroll);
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
			// titleText is found only when the default bar center is kept; a custom center leaves
			// it unset.
			titleText = barCenter.findViewById(R.id.txt_title);
		}
		txtBarRight = rightText;
		txtBarTitle = titleText;
	}
}
