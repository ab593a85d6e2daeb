/*
 * Shows a paged game list for the category id in the launching intent, fetched with
 * doGetClassicZw. The first load and pull-down ask for page 0, and pull-up asks for the next page.
 * The callback sends page 0 to setAdapterUpdate and later pages to getMore.
 */
package com.teldatec.hezi.home.classic.fragment;

import com.teldatec.hezi.base.fragment.GameOverViewListFragment;
import com.teldatec.hezi.bean.GameInfoBean;
import com.teldatec.hezi.home.classic.ClassicDetailActivity;
import com.teldatec.hezi.http.HttpRequest;
import com.teldatec.hezi.http.home.main.ClassicHttpUtil;

import java.util.List;

public class ClassicZWFragment extends GameOverViewListFragment {

	ClassicHttpUtil http;
	String id;
	/**
	 * This is the page index, sent as a string.
	 */
	long pageNumber = 0;

	@Override
	public void onInit() {
		super.onInit();
		http = new ClassicHttpUtil();
		id = getActivity().getIntent().getStringExtra(ClassicDetailActivity.ID);
		doRequst();
	}

	private void doRequst() {
		HttpRequest.OnRequest<List<GameInfoBean>> result = new HttpRequest.OnRequest<List<GameInfoBean>>() {

			@Override
			public void onSuccess(List<GameInfoBean> list) {
				if (pageNumber == 0) {
					setAdapterUpdate(list);
				} else {
					getMore(list);
				}
			}

			@Override
			public void onFailed(int errNo, String errMsg) {
				// Steps back after a failed later page so the next pull-up retries it. Page 0 is
				// never lowered below zero.
				if (pageNumber > 0) {
					pageNumber--;
				}
				makeToastShort("" + errMsg);
				setOnCompeleteRrefresh();
			}
		};
		http.doGetClassicZw(id, String.valueOf(pageNumber), result);
	}

	@Override
	protected void onPullDown() {
		super.onPullDown();
		pageNumber = 0;
		doRequst();
	}

	@Override
	protected void onPullUp() {
		super.onPullUp();
		pageNumber++;
		doRequst();
	}

}
