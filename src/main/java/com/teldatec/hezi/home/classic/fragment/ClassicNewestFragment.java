/*
 * Shows a paged list of the newest games for the category id in the launching intent. onInit and
 * pull-down fetch page 0, and pull-up fetches the following page. The callback sends page 0 to
 * setAdapterUpdate and any other page to getMore.
 */
package com.teldatec.hezi.home.classic.fragment;

import com.teldatec.hezi.base.fragment.GameOverViewListFragment;
import com.teldatec.hezi.bean.GameInfoBean;
import com.teldatec.hezi.home.classic.ClassicDetailActivity;
import com.teldatec.hezi.http.HttpRequest;
import com.teldatec.hezi.http.home.main.ClassicHttpUtil;

import java.util.List;

/**
 * 最新游戏
 */
public class ClassicNewestFragment extends GameOverViewListFragment {

	ClassicHttpUtil http;
	String id;
	/**
	 * This is the page index, which pull-up raises, pull-down resets and failure lowers.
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
				// Rolls back the pull-up increment so the failed page is requested again on the
				// next pull-up. If page 1 fails, the index returns to 0.
				if (pageNumber > 0) {
					pageNumber--;
				}
				makeToastShort("" + errMsg);
				setOnCompeleteRrefresh();
			}
		};
		http.getNewest(id, String.valueOf(pageNumber), result);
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
