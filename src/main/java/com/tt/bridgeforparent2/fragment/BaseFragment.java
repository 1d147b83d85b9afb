package com.tt.bridgeforparent2.fragment;

import android.app.Activity;
import android.app.Fragment;

import com.tt.bridgeforparent2.base.app.AppContext;

/**
 * Base of the app's fragments: ac is set on attach, before onCreate and onCreateView run.
 */
public class BaseFragment extends Fragment {

	protected AppContext ac;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ac = (AppContext) activity.getApplication();
	}
}
