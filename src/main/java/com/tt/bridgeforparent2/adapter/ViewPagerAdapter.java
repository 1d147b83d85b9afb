package com.tt.bridgeforparent2.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of framework fragments for the support ViewPager, kept the way a fragment pager adapter
 * keeps them: each page's fragment is added once under the tag
 * "android:switcher:<pager id>:<position>", detached when the pager drops the page and attached
 * again when it comes back. Only the current page shows its options menu.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private FragmentManager fm;
	private ArrayList<Fragment> fragments;
	private FragmentTransaction curTransaction = null;
	private Fragment currentPrimaryItem = null;

	public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		this.fm = fm;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (curTransaction == null) {
			curTransaction = fm.beginTransaction();
		}
		String name = "android:switcher:" + container.getId() + ":" + position;
		Fragment fragment = fm.findFragmentByTag(name);
		if (fragment != null) {
			curTransaction.attach(fragment);
		} else {
			fragment = fragments.get(position);
			curTransaction.add(container.getId(), fragment, name);
		}
		if (fragment != currentPrimaryItem) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (curTransaction == null) {
			curTransaction = fm.beginTransaction();
		}
		curTransaction.detach((Fragment) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != currentPrimaryItem) {
			if (currentPrimaryItem != null) {
				currentPrimaryItem.setMenuVisibility(false);
				currentPrimaryItem.setUserVisibleHint(false);
			}
			fragment.setMenuVisibility(true);
			fragment.setUserVisibleHint(true);
			currentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (curTransaction != null) {
			curTransaction.commitAllowingStateLoss();
			curTransaction = null;
			fm.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
