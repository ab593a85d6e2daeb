/*
 * Shows a paged list of boutique games for the category id in the launching intent. The first load
 * and pull-down request page 0, and pull-up requests the next page. Page 0 results go to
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
 * 精品游戏
 */
public class ClassicBoutiqueFragment extends GameOverViewListFragment {

	ClassicHttpUtil http;
	String id;
	/**
	 * This is the current page, starting at 0 and sent as a string such as "3".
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
				// A failed page 0 stays at 0. A failed later page is stepped back by one, so the
				// next pull-up retries it.
				if (pageNumber > 0) {
					pageNumber--;
				}
				makeToastShort("" + errMsg);
				setOnCompeleteRrefresh();
			}
		};
		http.doGetClassicBoutique(id, String.valueOf(pageNumber), result);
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
