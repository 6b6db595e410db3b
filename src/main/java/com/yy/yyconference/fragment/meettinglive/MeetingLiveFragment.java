/*
 * Shows the meeting-live screen as a pager with two tab pages, the live meeting rooms and the
 * online company members, under a tab strip. onCreateView inflates and binds the views, builds the
 * adapter, which attaches itself to the pager and the strip, and adds both tabs, each with a
 * bundle naming its page. If there is a current company, its online count goes into the second
 * tab's title and its data is requested for its group. A signal listener stays registered from
 * attach to destroy, and the adapter records the fragments the pager creates, by position, for the
 * two getters.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.base.BaseFragment;
import com.yy.yyconference.data.CompanyInfo;
import com.yy.yyconference.manager.CompanyManager;
import com.yy.yyconference.session.CompanySession;
import com.yy.yyconference.session.SignalCloudBroadcast;
import com.yy.yyconference.session.SignalCloudListener;
import com.yy.yyconference.widget.PagerSlidingTabStrip;
import com.yy.yyconference.widget.YViewPager;

/**
 * 会议直播
 */
public class MeetingLiveFragment extends BaseFragment {
	private View rootView;

	@Bind(R.id.vp_meetinglive_listview)
	YViewPager mViewPager;
	@Bind(R.id.tabStrip)
	PagerSlidingTabStrip mTabStrip;

	protected MeetingLiveViewPageFragmentAdapter pagerAdapter;

	CompanyInfo company = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The listener field is set when the fragment is constructed, so it is non-null here.
		// Registration happens before onCreateView builds the adapter, which is why
		// updateOnlineCount checks for a null adapter.
		SignalCloudBroadcast.getInstance().addListener(signalListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_meetinglive_layout,
				container, false);
		ButterKnife.bind(this, rootView);
		// With exactly two tabs, a limit of 2 keeps both pages alive once they are created instead
		// of destroying the page that is off screen.
		mViewPager.setOffscreenPageLimit(2);
		// The adapter's constructor installs itself on the pager and links the strip, so tabs must
		// be added after this call.
		pagerAdapter = new MeetingLiveViewPageFragmentAdapter(this,
				getChildFragmentManager(), mTabStrip, mViewPager);
		// Tab order fixes the indexes: 0 is live and 1 is online, which getLiveFragment,
		// getOnLineFragment and updateOnlineCount rely on. The array needs at least two entries.
		String[] titleArr = getResources().getStringArray(R.array.TabTitle);
		pagerAdapter.addTab(
				titleArr[0],
				getResources().getDrawable(R.drawable.tab_icon_selector),
				"live", LiveFragment.class,
				createMeetingBundle("meeting_room"));
		pagerAdapter.addTab(
				titleArr[1],
				getResources().getDrawable(R.drawable.tab_icon_selector2),
				"online", OnLineFragment.class,
				createMeetingBundle("company_member"));

		company = CompanyManager.getInstance().getCurrentCompany();
		// With no current company, the online tab keeps its title from the array and no company
		// data is requested.
		if (company != null) {
			updateOnlineCount(company.getOnlineCount());
			int[] ids = { company.getGroupId() };
			CompanySession.getInstance().requestCompanyData(company.getCompanyId(), ids);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SignalCloudBroadcast.getInstance().removeListener(signalListener);
	}

	private SignalCloudListener signalListener = new MeetingLiveSignalListener(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each page gets its own value under the M_LIVE key, here either meeting_room or
	 * company_member.
	 */
	private Bundle createMeetingBundle(String key) {
		Bundle bundle = new Bundle();
		bundle.putString(M_LIVE, key);
		return bundle;
	}

	private static final String M_LIVE = "BUNDLE_MEETING_LIVE";

	public PagerSlidingTabStrip getTabStrip() {
		return mTabStrip;
	}

	public YViewPager getViewPager() {
		return mViewPager;
	}

	/**
	 * 获得直播的Fragment
	 */
	public LiveFragment getLiveFragment() {
		// Returns null until the pager has instantiated position 0.
		return (LiveFragment) pagerAdapter.getFragment(0);
	}

	/**
	 * 获取在线人员的Fragment
	 */
	public OnLineFragment getOnLineFragment() {
		return (OnLineFragment) pagerAdapter.getFragment(1);
	}

	/**
	 * 更新在线人数
	 * 
	 * @param onLineCount
	 *            在线人数
	 */
	public void updateOnlineCount(int onLineCount) {
		// Does nothing when called before onCreateView. The tab text is replaced, not appended to,
		// so a count of 5 shows as (5).
		if (pagerAdapter != null)
			pagerAdapter.setTabTitle(1, "(" + String.valueOf(onLineCount) + ")");
	}

	protected static class MeetingLiveViewPageFragmentAdapter extends
			FragmentStatePagerAdapter {

		private final class TabInfo {
			private final Class<?> fragmentClass;
			private final Bundle args;
			private final String title;
			private final Drawable icon;

			private TabInfo(String _title, Drawable icon, String _tag,
					Class<?> _class, Bundle _args) {
				title = _title;
				fragmentClass = _class;
				this.icon = icon;
				args = _args;
			}

		}

		final MeetingLiveFragment fragment;
		private final Context context;
		private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
		protected PagerSlidingTabStrip tabStrip;
		private final ViewPager viewPager;

		/**
		 * Fragments indexed by pager position and filled in instantiateItem; slots that have not
		 * been created yet hold null.
		 */
		private List<Fragment> fragments = new ArrayList<Fragment>();

		public MeetingLiveViewPageFragmentAdapter(
				MeetingLiveFragment _fragment, FragmentManager fm,
				PagerSlidingTabStrip _tabStrip, ViewPager vp) {
			super(fm);
			fragment = _fragment;
			context = vp.getContext();
			tabStrip = _tabStrip;
			viewPager = vp;
			viewPager.setAdapter(this);
			tabStrip.setViewPager(viewPager);
		}

		public void addTab(String title, Drawable icon, String tag,
				Class<?> _class, Bundle args) {
			addTabItem(new TabInfo(title, icon, tag, _class, args));
		}

		private void addTabItem(TabInfo _tabInfo) {

			if (_tabInfo != null) {
				// Each tab gets a custom view with its title text and icon. The TabInfo is stored
				// in the same order, so the strip and pager indexes match.
				View view = LayoutInflater.from(context).inflate(
						R.layout.tab_title_view, null, false);
				TextView titleTextView = (TextView) view
						.findViewById(R.id.tv_title);
				titleTextView.setText(_tabInfo.title);
				ImageView titleIcon = (ImageView) view
						.findViewById(R.id.iv_title);
				titleIcon.setBackgroundDrawable(_tabInfo.icon);

				tabStrip.addTab(view);
				tabs.add(_tabInfo);
				// Tells the pager the count changed; because getItemPosition returns
				// POSITION_NONE, every page is rebuilt.
				notifyDataSetChanged();
			}
		}

		public void setTabTitle(int index, String title) {
			View view = tabStrip.getChild(index);
			if (view != null) {
				TextView titleTextView = (TextView) view
						.findViewById(R.id.tv_title);
				titleTextView.setText(title);
			}

		}

		public void removeFirstTab() {
			removeTab(0);
		}

		public void removeTab(int position) {
			if (tabs.isEmpty()) {
				return;
			}

			// Out-of-range positions are clamped rather than rejected: with two tabs, -1 removes
			// tab 0 and 5 removes tab 1.
			position = position < 0 ? 0 : position;
			position = position >= tabs.size() ? tabs.size() - 1 : position;

			tabs.remove(position);
			tabStrip.removeTab(position, 1);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Causes adapter to reload all Fragments when
			// notifyDataSetChanged is called
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = tabs.get(position);
			Fragment result;
			result = Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
			// Recorded by position in instantiateItem, which also sees fragments restored from
			// saved state.
			return result;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment result = (Fragment) super.instantiateItem(container, position);
			// Pads with nulls so that set can reach the index: recording position 1 into an empty
			// list adds two nulls, then fills slot 1.
			while (fragments.size() <= position) {
				fragments.add(null);
			}
			fragments.set(position, result);
			return result;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabs.get(position).title;
		}

		/**
		 * 获得页面
		 */
		public Fragment getFragment(int position) {
			// Returns null for any position that has never been recorded.
			return fragments.size() > position ? fragments.get(position)
					: null;
		}

	}
}
