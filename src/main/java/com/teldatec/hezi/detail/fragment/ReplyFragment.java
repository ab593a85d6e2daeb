/*
 * Lets the user type a reply and sends it through DetailHttpUtil for the game whose id is in the
 * activity's intent; an optional comment argument only changes the hint. When the reply is saved,
 * the fragment pops the back stack, which closes it when it was added by DetailActivity.goReply,
 * and passes the sent text to listener. A false result is turned into a failure, and failures go
 * to listener without closing.
 */
package com.teldatec.hezi.detail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldatec.hezi.R;
import com.teldatec.hezi.bean.CommentBean;
import com.teldatec.hezi.http.HttpRequest;
import com.teldatec.hezi.http.detail.DetailHttpUtil;

/**
 * 回复：参数 comment 为回复的评论，字段 listener 收到发送结果
 */
public class ReplyFragment extends Fragment {
	HttpRequest.OnRequest<String> listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reply, container, false);
		final EditText edit = view.findViewById(R.id.reply_edt);
		// Falls back to an empty Bundle so a fragment created without arguments simply gets no
		// hint.
		final Bundle args = getArguments() != null ? getArguments() : new Bundle();
		CommentBean comment = (CommentBean) args.getSerializable("comment");
		if (comment != null) {
			edit.setHint("回复 " + comment.getUsername());
		}
		view.findViewById(R.id.reply_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String content = edit.getText().toString();
				new DetailHttpUtil().doSaveComment(getActivity().getIntent().getStringExtra("id"), content,
						new HttpRequest.OnRequest<Boolean>() {

							@Override
							public void onSuccess(Boolean saved) {
								if (!saved) {
									onFailed(0, "评论失败");
									return;
								}
								getFragmentManager().popBackStack();
								if (listener != null) {
									listener.onSuccess(content);
								}
							}

							@Override
							public void onFailed(int errNo, String errMsg) {
								if (listener != null) {
									listener.onFailed(errNo, errMsg);
								}
							}
						});
			}
		});
		return view;
	}
}
