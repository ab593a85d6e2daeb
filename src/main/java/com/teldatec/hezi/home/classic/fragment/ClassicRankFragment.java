/*
 * Shows a paged ranking list of games for the category id in the launching intent. Page 0 is
 * loaded on init and on pull-down, and pull-up advances one page. Page 0 results go to
 * setAdapterUpdate and later pages go to getMore.
 */
package com.teldatec.hezi.home.classic.fragment;

import com.teldatec.hezi.base.fragment.GameOverViewListFragment;
import com.teldatec.hezi.bean.GameInfoBean;
import com.teldatec.hezi.home.classic.ClassicDetailActivity;
import com.teldatec.hezi.http.HttpRequest;
import com.teldatec.hezi.http.home.main.ClassicHttpUtil;

import java.util.List;

/**
 * 排行游戏
 */
public class ClassicRankFragment extends GameOverViewListFragment {

	ClassicHttpUtil http;
	String id;
	/**
	 * This is the zero-based page number, sent as its decimal string.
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
				// Keeps the index pointing at the last page that loaded. For example, if page 3
				// fails, the index goes back to 2.
				if (pageNumber > 0) {
					pageNumber--;
				}
				makeToastShort("" + errMsg);
				setOnCompeleteRrefresh();
			}
		};
		http.doGetClassicRank(id, String.valueOf(pageNumber), result);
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
