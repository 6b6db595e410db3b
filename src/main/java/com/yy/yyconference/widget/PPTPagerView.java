/*
 * A slide viewer that pages through image URLs in a YViewPager, with left and right arrow buttons.
 * Each page is a PPTFragment that loads its URL through Universal Image Loader. Arrow clicks, page
 * changes and touches go to helper listeners that get this view. Callers hand over the URL list
 * with setData and move to a page with showByPos.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

public class PPTPagerView extends RelativeLayout {
	
	PPTPagerListener mPPTPagerViewListener;
	
	private ImageButton mPPTSwipeLeftBtn;
	private ImageButton mPPTSwipeRightBtn;
	/*
	 * self define listens actions of the viewpager,when user select one page or touch the viewpager 
	 * */
	public interface PPTPagerListener{
		// page selected callback
		void onPageSelected(int position);
		
		//page touched callback
		void onPageTouched();
		
	}
	
	MyAdapter mAdapter;
	YViewPager mPager;	
	private Context mContext;
	/**
	 * Not changed in this file; it is package-private, so the helper listeners in this package can
	 * read or change it.
	 */
	int mScrollState=ViewPager.SCROLL_STATE_IDLE;
	
	int mCurShowPos=0;
	
	public PPTPagerView(Context context) {
		super(context);
		initView(context);
	}
	
	public PPTPagerView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initView(context);
	}
	
	public PPTPagerView(Context context, AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		initView(context);
	}
	
	public void setPageChangeListener(PPTPagerListener listener) {
		mPPTPagerViewListener=listener;		
	}
	
	/**
	 * The field initializers for onClickListener and onPageChangeListener run before any
	 * constructor body, so both are already set when they are used here.
	 */
	private void initView(Context context ) {
		mContext=context;
		View contentView = View.inflate(context, R.layout.ppt_pager_view,null);
		// The adapter exists only when the context is a FragmentActivity; otherwise mAdapter stays
		// null, and setData would fail.
		if (context instanceof FragmentActivity) {
			 mAdapter = new MyAdapter(((FragmentActivity) context)
					.getSupportFragmentManager());
		}

		 mPager = (YViewPager) contentView.findViewById(R.id.pager);
		 mPPTSwipeLeftBtn=(ImageButton)contentView.findViewById(R.id.ppt_swipe_left_btn);
		 mPPTSwipeRightBtn=(ImageButton)contentView.findViewById(R.id.ppt_swipe_right_btn);
		mPager.setAdapter(mAdapter);
		// ViewPager treats a limit below 1 as 1, so one page on each side is still kept.
		mPager.setOffscreenPageLimit(0);
		mPager.setOnPageChangeListener(onPageChangeListener);
		 addView(contentView);
		 
		 mPager.setOnTouchEventListener(new PptPagerEdgeListener(this));
		 mPPTSwipeLeftBtn.setOnClickListener(onClickListener);
		 mPPTSwipeRightBtn.setOnClickListener(onClickListener);
	}
	
	public void hidePPSwipeBtn(boolean bHide) {
		if (bHide) {
			// INVISIBLE keeps the buttons' layout space, so the pager does not shift when they are
			// hidden.
			mPPTSwipeLeftBtn.setVisibility(View.INVISIBLE);
			mPPTSwipeRightBtn.setVisibility(View.INVISIBLE);
		} else {
			mPPTSwipeLeftBtn.setVisibility(View.VISIBLE);
			mPPTSwipeRightBtn.setVisibility(View.VISIBLE);
		}
	}
	
	public void scalePPSwipeBtnForLandscape(boolean bScale, float scaleX, float scaleY) {
		if (bScale) {
			
			mPPTSwipeLeftBtn.setScaleX(scaleX);
			mPPTSwipeLeftBtn.setScaleY(scaleY);
			mPPTSwipeRightBtn.setScaleX(scaleX);
			mPPTSwipeRightBtn.setScaleY(scaleY);
		} else {
			// Passing false resets the buttons to their natural size and ignores scaleX and
			// scaleY.
			mPPTSwipeLeftBtn.setScaleX(1);
			mPPTSwipeLeftBtn.setScaleY(1);
			mPPTSwipeRightBtn.setScaleX(1);
			mPPTSwipeRightBtn.setScaleY(1);
		}
		
	}
	
	public void setScrollStatusByManual(boolean isUserScroll) {
		Logger2.c("scroll :"+isUserScroll);
		mPager.setScrollStatusByManual(isUserScroll);
	}

	private OnClickListener onClickListener=new PptArrowClickListener(this);
	
	public void setData(ArrayList<String> alItems) {
		mAdapter.setItems(alItems);
	}
	
	private ViewPager.OnPageChangeListener onPageChangeListener = new PptPageChangeListener(PPTPagerView.this);
	
	public static class PPTFragment extends Fragment {
		String url;

		/**
		 * The URL goes into the arguments bundle, so it is still there when the fragment is
		 * recreated from saved state.
		 */
		static PPTFragment newInstance(String url) {
			PPTFragment f = new PPTFragment();

			Bundle args = new Bundle();
			args.putString("url", url);
			f.setArguments(args);

			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			url = getArguments() != null ? getArguments().getString("url")
					: null;
		}

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			View contentView = inflater.inflate(R.layout.ppt_show_view,
					container, false);
			ImageView mImageView=(ImageView)contentView.findViewById(R.id.ppt_imageView);
			
			// A null or empty URL shows the failure drawable, through showImageForEmptyUri.
			ImageLoader.getInstance()
			.displayImage(url, mImageView,
					createDisplayOptions());
			
			return contentView;
		}
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);			
		}

		/**
		 * Images are cached in memory and on disk. IN_SAMPLE_INT downsamples by a whole-number
		 * factor, and RGB_565 uses 2 bytes per pixel, half of what ARGB_8888 needs.
		 */
		protected static DisplayImageOptions createDisplayOptions() {
			return new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_loading_ppt).showImageForEmptyUri(R.drawable.ic_loading_fail)
					.showImageOnFail(R.drawable.ic_loading_fail).cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
	}

	public static class MyAdapter extends FragmentStatePagerAdapter {
		private ArrayList<String> items = new ArrayList<String>();
		private int mode = 0;

		public void setMode(int mode) {
			this.mode = mode;
		}

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Fragment getItem(int pos) {
			// A new fragment is built for each position; FragmentStatePagerAdapter saves and drops
			// pages that have left the offscreen range.
			return PPTFragment.newInstance(items.get(pos));
		}

		public void addItem(String url) {
			// Does not call notifyDataSetChanged, so the pager does not see the new item until a
			// later notify.
			items.add(url);
		}

		public void setItems(ArrayList<String> alItems) {
			// Keeps the caller's list itself, so later changes to that list are visible here.
			items = alItems;
			notifyDataSetChanged();
		}
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes every page be rebuilt on notifyDataSetChanged. For
			// example, mode 0, the default, rebuilds them all, while mode 5 keeps the existing
			// fragments.
			if (mode == 0 || mode == 1 || mode == 2 || mode == 3 || mode == 4) {
				// 这几种模式下，图片改变后Fragment要重新创建
				return POSITION_NONE;
			} else {
				return POSITION_UNCHANGED;
			}
		}
	}

	public void showByPos(int pos) {
		// Scrolls with animation; ViewPager clamps a position outside 0..count-1 to the nearest
		// valid page.
		mPager.setCurrentItem(pos, true);
	}
}
