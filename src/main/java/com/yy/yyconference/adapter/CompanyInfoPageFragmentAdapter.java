/*
 * Pager adapter that keeps a tab strip and a ViewPager in step with a list of tab descriptions.
 * The constructor installs itself on the pager and binds the strip to it. Each added TabInfo
 * inflates a title view into the strip and is appended to tabInfos. getItem creates the fragment
 * by class name on demand and records it at the same index in fragments. Because getItemPosition
 * returns POSITION_NONE, each notifyDataSetChanged makes the pager rebuild its pages after adds
 * and removals.
 */
package com.yy.yyconference.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class CompanyInfoPageFragmentAdapter extends FragmentStatePagerAdapter {

	private final Context context;
	protected PagerSlidingTabStrip tabStrip;
	private final ViewPager viewPager;

	private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
	/**
	 * Created fragments indexed like tabInfos; a slot is null for a page not yet created, and the
	 * list may be shorter than tabInfos.
	 */
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public CompanyInfoPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip, ViewPager viewPager) {
		super(fm);
		this.context = viewPager.getContext();

		this.tabStrip = tabStrip;
		this.viewPager = viewPager;
		this.viewPager.setAdapter(this);
		this.tabStrip.setViewPager(viewPager);
	}

	public void addTab(String title, String tag, Class<?> clss, Bundle args) {
		TabInfo info = new TabInfo(title, tag, clss, args);
		addTabView(info);
	}

	public void addTabs(ArrayList<TabInfo> tabInfos) {
		for (TabInfo info : tabInfos) {
			addTabView(info);
		}
	}

	/**
	 * A null info is skipped. The strip view and the tabInfos entry are added together so their
	 * indexes stay aligned.
	 */
	private void addTabView(TabInfo info) {
		if (info != null) {
			View tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_companyinfopagefragment, null, false);
			TextView titleTv = (TextView) tabView.findViewById(R.id.tab_title);

			titleTv.setText(info.title);

			tabStrip.addTab(tabView);
			tabInfos.add(info);

			notifyDataSetChanged();
		}
	}

	/** 删除Tab，默认删除第一个 **/
	public void removeFirstTab() {
		removeTab(0);
	}

	/** 删除Tab **/
	public void removeTab(int tabPosition) {
		if (!tabInfos.isEmpty()) {
			// Out-of-range positions are clamped. With 3 tabs, -2 removes tab 0 and 7 removes tab
			// 2.
			if (tabPosition < 0) {
				tabPosition = 0;
			}
			if (tabPosition >= tabInfos.size()) {
				tabPosition = tabInfos.size() - 1;
			}

			tabInfos.remove(tabPosition);
			// fragments is trimmed only when it reaches that index, because later pages may never
			// have been created.
			if (tabPosition < fragments.size()) {
				fragments.remove(tabPosition);
			}
			// Removes one tab view at the same index, keeping the strip aligned with tabInfos.
			tabStrip.removeTab(tabPosition, 1);

			notifyDataSetChanged();
		}
	}

	/** 删除全部Tab **/
	public void removeAllTabs() {
		if (!tabInfos.isEmpty()) {
			tabStrip.removeAllTab();
			tabInfos.clear();
			fragments.clear();

			notifyDataSetChanged();
		}
	}

	/** 获取指定位置的Fragment **/
	public Fragment getFragment(int position) {
		// Gives null past the end of fragments or for an uncreated slot. A negative position
		// passes the check and throws from get.
		return position < fragments.size() ? fragments.get(position) : null;
	}

	@Override
	public int getCount() {
		return tabInfos.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every existing page as stale, so after each change the pager
		// destroys and recreates pages instead of keeping them at old indexes.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo info = tabInfos.get(position);
		// A new fragment is built from the class name and args on every call.
		Fragment fragment = Fragment.instantiate(context, info.clazz.getName(), info.args);

		// The entry at position is replaced, padding with nulls for pages not yet created, so
		// indexes match the current tabs.
		while (fragments.size() <= position) {
			fragments.add(null);
		}
		fragments.set(position, fragment);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabInfos.get(position).title;
	}

	/**
	 * Immutable tab description: the strip title, a tag, and the fragment class and its arguments.
	 */
	public final class TabInfo {
		public final String title;
		public final String tag;
		public final Class<?> clazz;
		public final Bundle args;

		public TabInfo(String title, String tag, Class<?> clazz, Bundle args) {
			this.title = title;
			this.tag = tag;
			this.clazz = clazz;
			this.args = args;
		}
	}

}
