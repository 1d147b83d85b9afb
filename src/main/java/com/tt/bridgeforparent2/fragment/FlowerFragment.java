/*
 * Shows a student's red flowers in an expandable list. Today's flowers load when the view is
 * built, and older flowers load page by page on demand. Both loaders fetch on a background thread
 * and post a Message to a Handler on the UI thread: what 1 carries data, 0 a server error code and
 * -1 an AppException. A today refresh clears both lists of allRedFlowerList, while each history
 * page appends to its history list.
 */
package com.tt.bridgeforparent2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.FlowerAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.AllRedFlowerList;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.RedFlowerList;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.widget.PagingExpandableListView;

public class FlowerFragment extends BaseFragment {

	private FlowerAdapter flowerAdapter;
	private PagingExpandableListView FlowerlistView;
	private Button loadbefore;
	private int studentId;
	/**
	 * Shared with the adapter. Both loaders write into its today and history lists and then notify
	 * the adapter.
	 */
	private AllRedFlowerList allRedFlowerList = new AllRedFlowerList();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_flower_evaluation, container,
				false);
		
		studentId = ac.getLoginUid();
		FlowerlistView = (PagingExpandableListView) root
				.findViewById(R.id.flower_lv);
		// Footer button built in code. RefreshFlower attaches it after today's flowers arrive, and
		// the first successful history load removes it, so it starts history paging once.
		loadbefore = new Button(getActivity());
		loadbefore.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		loadbefore.setText("查看以往红花");
		loadbefore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HisRefreshFlower(1);
			}
		});
		initFlowerView();
		return root;
	}

	private void initFlowerView() {
		flowerAdapter = new FlowerAdapter(getActivity(),
				allRedFlowerList, studentId);
		FlowerlistView.setAdapter(flowerAdapter);
		FlowerlistView.setPagingableListener(flowerPagingListener);
		// Paging stays off until a history page succeeds, because the load-more listener reads the
		// page number from the list tag, and only that success sets the tag.
		FlowerlistView.setHasMoreItems(false);
		RefreshFlower();
	}

	private PagingExpandableListView.Pagingable flowerPagingListener = new PagingExpandableListView.Pagingable() {
		@Override
		public void onLoadMoreItems() {
			// The tag holds the next page to ask for, which is the loaded page plus one.
			HisRefreshFlower(Integer.valueOf(FlowerlistView.getTag()
					.toString()));
		}
	};

	private void HisRefreshFlower(final int page) {
		// Paging is switched off while page 1 loads from the footer button.
		if (page == 1) {
			FlowerlistView.setHasMoreItems(false);
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {
					final RedFlowerList list = (RedFlowerList) msg.obj;
					allRedFlowerList.getHistoryFlower().getRedFlowerList().addAll(list.getRedFlowerList());
					// A full page of 10 means more rows may exist. If page 2 returns 10 rows,
					// paging stays on and the tag becomes 3; if it returns 7 rows, paging turns
					// off.
					FlowerlistView.onFinishLoading(list.getRedFlowerList()
							.size() == 10);
					FlowerlistView.setTag(msg.arg1 + 1);
					FlowerlistView.removeFooterView(loadbefore);
					// The adapter switches to history mode, and the footer is gone because paging
					// now takes over.
					flowerAdapter.setToday(false);
					flowerAdapter.notifyDataSetChanged();
					FlowerlistView.expandGroup(0);
				}
					break;
				case 0:
					ErrorTip.ErrorTips(getActivity(),(int) msg.obj);
					// Errors after page 1 keep paging on and leave the tag unchanged, so the next
					// scroll asks for the same page again. Page 1 is left to the footer button.
					FlowerlistView.onFinishLoading(page > 1);
					break;
				case -1:
					((AppException) msg.obj)
							.makeToast(getActivity());
					FlowerlistView.onFinishLoading(page > 1);
					break;
				default:
					break;
				}
				// This loop runs after every outcome, so all groups stay expanded even after an
				// error.
				for (int i = 0; i < flowerAdapter.getGroupCount(); i++) {
					FlowerlistView.expandGroup(i);
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					ObjResult<RedFlowerList> result = ac.GetHisFlowerList(
							studentId, page);
					if (result.OK()) {
						msg.what = 1;
						msg.obj = result.getConObj();
						msg.arg1 = page;
					} else {
						// The server error code goes into obj as an int for ErrorTip, and the UI
						// side unboxes it with an (int) cast.
						msg.obj = result.getErrcode();
						msg.what = 0;
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void RefreshFlower() {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {
					// A fresh load starts over by emptying both lists, so history must be reloaded
					// from page 1 through the footer.
					allRedFlowerList.getTodayFlower().getRedFlowerList().clear();
					allRedFlowerList.getHistoryFlower().getRedFlowerList().clear();
					final RedFlowerList list = (RedFlowerList) msg.obj;
					// 倒序
					RedFlowerList temp = new RedFlowerList();
			        // For [a, b, c], i runs 3, 2, 1 and adds c, b, a.
			        for (int i = list.getRedFlowerList().size(); i > 0; i--) {
			        	temp.getRedFlowerList().add(list.getRedFlowerList().get(i - 1));
					}
					allRedFlowerList.getTodayFlower().getRedFlowerList().addAll(temp.getRedFlowerList());
					// Removing the footer before adding it keeps a repeat refresh from attaching
					// it twice.
					FlowerlistView.removeFooterView(loadbefore);
					FlowerlistView.addFooterView(loadbefore);
					flowerAdapter.setToday(true);
					flowerAdapter.notifyDataSetChanged();
					FlowerlistView.expandGroup(0);
				}
					break;
				case 0:
					ErrorTip.ErrorTips(getActivity(),(int) msg.obj);
					FlowerlistView.onFinishLoading(false);
					break;
				case -1:
					((AppException) msg.obj)
							.makeToast(getActivity());
					FlowerlistView.onFinishLoading(false);
					break;
				default:
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					ObjResult<RedFlowerList> result = ac
							.GetFlowerList(studentId);
					if (result.OK()) {
						msg.what = 1;
						msg.obj = result.getConObj();
					} else {
						msg.obj = result.getErrcode();
						msg.what = 0;
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
