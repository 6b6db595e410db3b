/*
 * Main screen: a navigation drawer over six fragments that share one container and are switched by
 * showing one and hiding the rest. The drawer header shows the signed-in user's avatar and name.
 * Unread listeners for the IM conversation and buddy managers, plus a user session listener, are
 * added in onCreate and removed in onDestroy. Two back presses within two seconds log out.
 * Activity results are forwarded to the personal-info fragment.
 */
package com.yy.yyconference.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.adapter.DrawerMenuAdapter;
import com.yy.yyconference.base.BaseConfActivity;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.fragment.ChannelFragment;
import com.yy.yyconference.fragment.HomePageFragment;
import com.yy.yyconference.fragment.MessageFragment;
import com.yy.yyconference.fragment.PersonalInfoFragment;
import com.yy.yyconference.fragment.SettingFragment;
import com.yy.yyconference.fragment.UploadFragment;
import com.yy.yyconference.listener.IndexListener;
import com.yy.yyconference.listener.SelectListener;
import com.yy.yyconference.manager.BuddyManager;
import com.yy.yyconference.manager.IMConversationManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.session.VersionChecker;
import com.yy.yyconference.utils.DisplayUtils;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.RoundImageView;

import java.util.Calendar;
import java.util.Date;

public class DrawerMainActivity extends BaseConfActivity implements
		ChannelFragment.ChannelCallback, HomePageFragment.HomeCallback,
		SelectListener {

	/**
	 * Six fragments in menu order: home, channel, upload, message, setting, personal info. Their
	 * indices match the tags titles[0..5].
	 */
	Fragment[] fragments = null;
	private Date lastBackPressTime = null;
	DrawerMenuAdapter drawerAdapter = null;
	/**
	 * Index last chosen through selectFragment; 0 shows the home fragment.
	 */
	private int currentFragmentIndex = 0;
	private ChannelFragment channelFragment = null;

	@Bind(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;
	@Bind(R.id.drawer_left_layout)
	RelativeLayout mDrawerLeftLayout;
	@Bind(R.id.left_drawer)
	ListView mDrawerList;
	@Bind(R.id.drawer_people_logo)
	RoundImageView mDrawerPeopleLogo;
	@Bind(R.id.drawer_people_name)
	TextView mDrawerPeopleName;

	@Bind(R.id.status_bar_view)
	View mStatusBarView;
	private String[] titles;

	/**
	 * Only called on KitKat and later. The translucent flag lets content draw under the status
	 * bar, so this placeholder is given the status bar's height to push content down. The cast
	 * requires the placeholder's parent to be a LinearLayout.
	 */
	private void setupStatusBar() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		mStatusBarView.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mStatusBarView
				.getLayoutParams();
		lp.height = DisplayUtils.getStatusBarHeight();
		mStatusBarView.requestLayout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger2.debug("onCreate");
		setContentView(R.layout.activity_drawer_main);

		// Binding must come before setupStatusBar and initDrawer, which use the bound views.
		// initDrawer must precede initFragments because it loads the titles used as fragment tags.
		ButterKnife.bind(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setupStatusBar();
		}

		IMConversationManager.getInstance().addUnreadListener(memberListener);

		BuddyManager.getInstance().addUnreadCountListener(memberListener);

		UserHttpSession.getInstance().addListener(userListener);

		initDrawer();

		initFragments();

		// A fragment is selected only on a fresh start; after a restore the fragment manager keeps
		// the earlier show and hide state.
		if (savedInstanceState == null) {
			// 从跳转页面启动进来的，默认显示index
			Intent intent = getIntent();
			if (intent != null) {
				int index = intent.getIntExtra("fragment",
						-1);// 要显示index
				// Only indices 0 and 1 are accepted from the extra. A valid extra returns early,
				// so the version check below is skipped on that path.
				if (index >= 0 && index <= 1) {
					selectFragment(index);
					return;
				}
			}
			// 否则默认显示显示第一个fragment
			selectFragment(currentFragmentIndex);
		}
        /*
        * 查询更新
        * */
		VersionChecker.checkVersionWithToast(DrawerMainActivity.this,
				YYConferenceApplication.context().getAppVersionInt(), false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded before super, so the personal-info fragment sees every result whatever request
		// started it.
		if (personalInfoFragment != null) {
			Logger2.info("requestCode:" + requestCode + ",resultCode:"
					+ resultCode + ",data:" + data);
			personalInfoFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Listeners are removed only when each manager's static instance is non-null.
		if (IMConversationManager.instance != null) {
			// remove unread listener
			IMConversationManager.getInstance().removeUnreadListener(
					memberListener);
		}
		if (BuddyManager.instance != null) {
			// remove buddy listener
			BuddyManager.getInstance().removeUnreadCountListener(memberListener);
		}
		UserHttpSession.getInstance().removeListener(userListener);
	}

	/**
	 * If the owner record is null, nothing is changed. A null or empty avatar URL shows the
	 * default head drawable; otherwise ImageLoader loads the URL into the view.
	 */
	final void updateDrawerUserInfo() {
		Contact2 owner = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
		if (owner == null) {
			return;
		}

		String url = owner.getAvatarUrl();
		if (url == null || url.isEmpty()) {
			mDrawerPeopleLogo.setImageDrawable(YYConferenceApplication.
					context().getResources().getDrawable(R.drawable.default_head_rect));
		} else {
			ImageLoader.getInstance().displayImage(url, mDrawerPeopleLogo,
					YYConferenceApplication.getSimpleOptions());
		}

		mDrawerPeopleName.setText(owner.getName());
	}

	/**
	 * 初始化left drawer
	 */
	private void initDrawer() {
		// Fragment tags come from this array, so it needs at least six entries for initFragments.
		titles = getResources().getStringArray(
				R.array.planets_array);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		// Set the adapter for the list view
		drawerAdapter = new DrawerMenuAdapter();
		mDrawerList.setAdapter(drawerAdapter);
		// Set the list's click listener
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		updateDrawerUserInfo();
		mDrawerLeftLayout.setOnClickListener(new DrawerMainClickListener(this));
		mDrawerPeopleName.setOnClickListener(new DrawerPeopleNameClickListener(this));
		mDrawerPeopleLogo.setOnClickListener(new DrawerPeopleLogoClickListener(this));
	}

	private void initFragments() {

		int i = 0;
		// On restore the fragment manager already holds the fragments, so they are reused.
		if (getSupportFragmentManager().findFragmentByTag(titles[0]) != null) {
			fragments = new Fragment[6];
			for (; i < fragments.length; i++) {
				fragments[i] = getSupportFragmentManager().findFragmentByTag(titles[i]);
			}
			channelFragment = (ChannelFragment) fragments[1];
			personalInfoFragment = (PersonalInfoFragment) fragments[5];
			return;
		}
		Fragment homePageFragment = new HomePageFragment();

		channelFragment = new ChannelFragment();
		Fragment uploadFragment = new UploadFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		uploadFragment.setArguments(bundle);
		Fragment messageFragment = new MessageFragment();
		Fragment settingFragment = new SettingFragment();
		personalInfoFragment = new PersonalInfoFragment();
		fragments = new Fragment[]{homePageFragment, channelFragment,
				uploadFragment, messageFragment, settingFragment,
				personalInfoFragment};
		// All six are added in one transaction and all stay visible until the first showFragment
		// hides the others; i advances from 0 to 5 across the tags.
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_content_frame, homePageFragment,
						titles[i++])
				.add(R.id.fragment_content_frame, channelFragment,
						titles[i++])
				.add(R.id.fragment_content_frame, uploadFragment,
						titles[i++])
				.add(R.id.fragment_content_frame, messageFragment,
						titles[i++])
				.add(R.id.fragment_content_frame, settingFragment,
						titles[i++])
				.add(R.id.fragment_content_frame, personalInfoFragment,
						titles[i++]).commit();
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position <= fragments.length) {
				// Row 0 returns to the last fragment chosen through selectFragment rather than to
				// a fixed fragment.
				if (position == 0) {
					selectFragment(currentFragmentIndex);
				} else {
					showFragment(fragments[position + 1]);
				}
			}
		}
	}

	void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Matching is by reference. Every other fragment is hidden in the same transaction, so
		// exactly one stays visible when the argument is in the array.
		for (Fragment f : fragments) {
			if (f == fragment) {
				transaction.show(f);
			} else {
				transaction.hide(f);
			}
		}
		transaction.commit();
		mDrawerLayout.closeDrawer(mDrawerLeftLayout);
	}

	/**
	 * 提示退出
	 */
	@Override
	public void onBackPressed() {

		// First press at time t only toasts and records t. A press at t+1500 ms is under 2000 and
		// logs out. A press at t+2500 ms toasts again and records the new time.
		if (lastBackPressTime != null
				&& (Calendar.getInstance().getTime().getTime() - lastBackPressTime
				.getTime()) < 2 * 1000) {
			logout();
		} else {
			String string = getString(R.string.back_key_main_acitivty_reminder);
			YYConferenceApplication.showToast(string);
			Calendar calendar = Calendar.getInstance();
			lastBackPressTime = calendar.getTime();
		}
		Logger2.debug("onBackPressed");

	}

	private PersonalInfoFragment personalInfoFragment = null;

	public void logout() {
		Logger2.info("logout by yourselft");
		LoginManager.getInstance().logout2(false, false);
		// Calls the superclass back handling directly, so this class's two-press prompt is not
		// triggered again.
		super.onBackPressed();
	}

	@Override
	public void onSelect() {
		mDrawerLayout.openDrawer(mDrawerLeftLayout);
	}

	@Override
	public void onSearchChannelRequested() {
		if (channelFragment != null) {
			channelFragment.startSearchChannel();
		}
	}

	@Override
	public void onCreateChannelRequested() {
		if (channelFragment != null) {
			channelFragment.startCreateChannel();
		}
	}

	@Override
	public void onChannelStateChanged(int state) {
		// The state value is used directly as an index into fragments.
		selectFragment(state);
	}

	public void selectFragment(int index) {
		// Recorded so that drawer row 0 can return to this fragment later.
		currentFragmentIndex = index;
		showFragment(fragments[currentFragmentIndex]);
	}

	private UserHttpSession.UserListener userListener = new DrawerMainSessionCallback(this);

	private IndexListener memberListener = new DrawerMainMemberListener(this);

}
