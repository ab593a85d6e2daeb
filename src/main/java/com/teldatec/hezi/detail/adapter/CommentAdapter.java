/*
 * Binds a list of CommentBean to item_comment rows and numbers each row by floor from the count
 * set through setCommentCount. The adapter owns its list: the constructor copies the given
 * comments, setUpdateData replaces them and getMore appends, and both refresh the view. The reply
 * button in each row hands its ViewHolder to the listener, so the receiver reads the comment
 * currently bound to that row.
 */
package com.teldatec.hezi.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatec.hezi.R;
import com.teldatec.hezi.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表：楼层号由评论总数得出，最新的评论楼层最高
 */
public class CommentAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<CommentBean> mList = new ArrayList<CommentBean>();
	private long mCommentCount;
	private OnReplyClickListener mOnReplyClickListener;

	public interface OnReplyClickListener {
		void onClick(ViewHolder holder);
	}

	public static class ViewHolder {
		public CommentBean mComment;
		TextView mInfo;
		TextView mText;
	}

	public CommentAdapter(Context context, List<CommentBean> list) {
		mContext = context;
		if (list != null) {
			mList.addAll(list);
		}
	}

	public void setOnReplyClickListener(OnReplyClickListener listener) {
		mOnReplyClickListener = listener;
	}

	public void setCommentCount(long count) {
		mCommentCount = count;
	}

	public void setUpdateData(List<CommentBean> list) {
		mList.clear();
		getMore(list);
	}

	public void getMore(List<CommentBean> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CommentBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// holder is final so the reply listener, created once per inflated row, reads whichever
		// comment the row is later rebound to through holder.mComment.
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
			holder = new ViewHolder();
			holder.mInfo = convertView.findViewById(R.id.comment_info);
			holder.mText = convertView.findViewById(R.id.comment_text);
			convertView.findViewById(R.id.comment_reply).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnReplyClickListener != null) {
						mOnReplyClickListener.onClick(holder);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentBean comment = getItem(position);
		holder.mComment = comment;
		// The floor is the count minus the position: with a count of 10, position 0 shows floor 10
		// and position 3 shows floor 7.
		holder.mInfo.setText((mCommentCount - position) + "楼  " + comment.getUsername() + "  " + comment.getSaytime());
		holder.mText.setText(comment.getSaytext());
		return convertView;
	}
}
