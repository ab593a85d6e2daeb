/*
 * Shows a game's title, comment count and one download button per extra link, with a
 * CommentFragment nested below. Data comes from DetailHttpUtil using the id and classid extras of
 * the hosting activity's intent. onDataInit adds the comment list and makes the first request,
 * while a retry repeats only the request. Success hides the loading label, and failure shows a
 * toast and the retry label.
 */
package com.teldatec.hezi.detail.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatec.hezi.R;
import com.teldatec.hezi.base.fragment.BaseUIFragment;
import com.teldatec.hezi.bean.GameDetailBean;
import com.teldatec.hezi.bean.OtherDownLoadBean;
import com.teldatec.hezi.http.HttpRequest;
import com.teldatec.hezi.http.detail.DetailHttpUtil;
import com.teldatec.hezi.http.download.DownloadService;

/**
 * 游戏详情：标题、评论数、下载地址，下方为评论列表
 */
public class GameDetailFragment extends BaseUIFragment {
	private TextView mTitle;
	private TextView mCount;
	private LinearLayout mDownloads;
	private int mCommentCount;

	@Override
	protected View onCreateContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_game_detail, null);
		mTitle = view.findViewById(R.id.game_detail_title);
		mCount = view.findViewById(R.id.game_detail_count);
		mDownloads = view.findViewById(R.id.game_detail_downloads);
		return view;
	}

	@Override
	protected void onDataInit() {
		// Added here and not in onRenew, so a retry reloads the details without adding a second
		// comment list.
		getChildFragmentManager().beginTransaction().add(R.id.game_detail_comment, new CommentFragment()).commit();
		onRenew();
	}

	@Override
	public void onRenew() {
		Intent intent = getActivity().getIntent();
		new DetailHttpUtil().doGetGameDetail(getActivity(), intent.getStringExtra("id"),
				intent.getStringExtra("classid"), new HttpRequest.OnRequest<GameDetailBean>() {

					@Override
					public void onSuccess(GameDetailBean game) {
						setLoadingView(false);
						mTitle.setText(game.getTitle());
						setCommentCount(Integer.parseInt(game.getPinglun_count()));
						// Old buttons are cleared first so a repeated load doesn't stack
						// duplicates.
						mDownloads.removeAllViews();
						for (final OtherDownLoadBean link : game.getOtherxiazai()) {
							Button button = new Button(getActivity());
							button.setText("下载 " + link.getName());
							button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DownloadService.getDownloadManager(getActivity().getApplicationContext())
											.addNewDownload(link.getUrl(), link.getName());
								}
							});
							mDownloads.addView(button);
						}
					}

					@Override
					public void onFailed(int errNo, String errMsg) {
						// Concatenating with an empty string turns a null message into the text
						// null instead of throwing.
						makeToastShort("" + errMsg);
						setLoadFaildIndicator(true);
					}
				});
	}

	public int getCommentCount() {
		return mCommentCount;
	}

	/**
	 * Stores the count and updates its label together, so getCommentCount matches what is shown.
	 */
	public void setCommentCount(int count) {
		mCommentCount = count;
		mCount.setText("评论 " + count);
	}
}
