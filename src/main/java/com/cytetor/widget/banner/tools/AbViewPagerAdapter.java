/*
 * A pager adapter that builds one stretched ImageView per URL in imageUrls and loads it with
 * Glide. A click reports the page position to OnItemClickListener. Every touch goes to
 * OnSeekTouchListener without being consumed. getItemPosition returns POSITION_NONE, so after
 * setImageUrls calls notifyDataSetChanged every page is rebuilt. No pager state is saved or
 * restored.
 */
package com.cytetor.widget.banner.tools;

import android.content.Context;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 轮播图PAGEADAPTER
 */
public class AbViewPagerAdapter extends PagerAdapter {
	// 上下文
	private Context context;

	// 当前view
	private ImageView currentImage;

	// Web地址列表
	private ArrayList<String> imageUrls = null;

	/**
	 * May be null; touches are then only passed on.
	 */
	private OnSeekTouchListener touchListener;

	private OnItemClickListener itemClickListener;

	public AbViewPagerAdapter(Context context,ArrayList<String> mListViews,OnItemClickListener mOnItemClickListener,OnSeekTouchListener mAbOnTouchListener) {
        this.context = context;
	    this.imageUrls = mListViews;
	    this.touchListener = mAbOnTouchListener;
        this.itemClickListener = mOnItemClickListener;
    }

	/**
	 * Null lists are ignored and the previous list stays.
	 */
	public void setImageUrls(ArrayList<String> mListViews) {
		if (mListViews != null) {
			this.imageUrls = mListViews;
			this.notifyDataSetChanged();
		}
	}

	public void setTouchListener(OnSeekTouchListener mAbOnTouchListener) {
		this.touchListener = mAbOnTouchListener;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		((ViewPager) container).removeView((View) obj);
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.itemClickListener = mOnItemClickListener;
	}

	@Override
	public int getCount() {
		// imageUrls must be non-null here, since the constructor stores whatever it receives.
		return imageUrls.size();
	}

	/**
	 * Every page reports as gone, so the pager drops and recreates all pages on a data change.
	 */
	@Override
	public int getItemPosition(Object object) {
		// 解决刷新问题
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Overwritten for each created page, so it holds the most recent page, not necessarily the
		// one on screen.
		currentImage = new ImageView(context);
		currentImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		currentImage.setLayoutParams(params);
		Glide.with(currentImage).load(imageUrls.get(position)).into(currentImage);

		currentImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					// Position is captured when the page is created.
					itemClickListener.onItemClick(position);
				}
			}
		});

		currentImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (touchListener != null) {
					touchListener.onTouch(event);
				}
				// Returning false lets the click listener and the pager still handle the touch.
				return false;
			}
		});

		container.addView(currentImage, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return currentImage;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		if (view instanceof ImageView) {
			// Pages match by reference to the object returned from instantiateItem.
			return ((ImageView) view) == object;
		} else {
			return view == object;
		}
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved; pages are rebuilt from imageUrls.
		return null;
	}
}
