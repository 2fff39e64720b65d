/*
 * Shows an order list as swipeable tabs, one XinMeitiFragment page per entry of an integer
 * resource array, titled from a parallel string array. The title bar's left button closes the
 * screen and its right button opens XinmeitiSearchActivity. While alive, the activity listens on
 * the default EventBus for MainUIEvent: one status closes it, another stores a keyword that is
 * handed to pages created afterwards. Registration happens in onCreate and is undone in onDestroy.
 */
package com.torvarix.gingerpower.ui.activity.store.daren;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.ui.activity.store.fragment.XinMeitiFragment;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表
 */
public class XinmeitiOrderActivity extends BaseActivity {

	private Titlebar mTitleBar;
	
	/**
	 * Stays null until a keyword event arrives, and is passed on as-is.
	 */
	String keyword;

	private SlidingTabLayout mTabLayout;
	private ViewPager mViewPager;

	/**
	 * Read in parallel with INDEX; the page count comes from INDEX, so TITLE needs at least as
	 * many entries.
	 */
	private String[] TITLE;
	private int[] INDEX;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xinmeiti_order);
		EventBus.getDefault().register(this);
		initView();
	}

	private void initView() {
		
		mTabLayout = findViewById(R.id.mTablayout);
		mViewPager = findViewById(R.id.mViewPager);
		mTitleBar = findViewById(R.id.mTitleBar);
		mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
			@Override
			public void onClickLeftCtv() {
				super.onClickLeftCtv();
				finish();
			}
			@Override
			public void onClickRightCtv() {
				super.onClickRightCtv();
				startActivity(new Intent(XinmeitiOrderActivity.this, XinmeitiSearchActivity.class));
			}
		});
		Resources res = getResources();
		TITLE = res.getStringArray(R.array.xinmeiti_order_title);
		INDEX = res.getIntArray(R.array.xinmeiti_order_num);
		// The adapter must be set before the tab layout is bound, since the tabs are built from
		// the pager's pages.
		mViewPager.setAdapter(new ContentFragments(getSupportFragmentManager()));
		mTabLayout.setViewPager(mViewPager);
		// Without the extra, the first tab (0) is selected.
		position = getIntent().getIntExtra("position", 0);
		mViewPager.setCurrentItem(position);

	}
	
	private class ContentFragments extends FragmentPagerAdapter {

		public ContentFragments(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			XinMeitiFragment fragment = new XinMeitiFragment();
			// Each page takes the keyword current when it is first built, so later keyword events
			// do not reach pages the adapter already holds.
			return XinMeitiFragment.newInstance(INDEX[position],keyword);
		}

		@Override
		public int getCount() {
			return INDEX.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE[position];
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void MainUi(MainUIEvent event) {
		if (event != null) {
			// 2046: close this screen; 2052: search keyword changed
			if (event.getStatus() == 2046) {
				finish();
			} else if (event.getStatus() == 2052) {
				keyword = event.getContent();
			}
		}
	}

}
