/*
 * Shows a paged list of comments for the item named by the activity's "id" and "classid" intent
 * extras, and opens a reply screen from the list rows or the edit area. A pull-down, or onRenew,
 * sets pager to 0 and a pull-up raises it by one; doRequest then sends pager with the ids, and its
 * callback passes page 0 to setUpdateData and later pages to getMore. The response callbacks use
 * mAdapter and mParentListview, so onCreateContentView must have built them before a response
 * arrives. Comment totals are also passed to a parent GameDetailFragment when there is one.
 */
package com.teldatec.hezi.detail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldatec.hezi.R;
import com.teldatec.hezi.base.fragment.BaseUIFragment;
import com.teldatec.hezi.bean.CommentListBean;
import com.teldatec.hezi.detail.DetailActivity;
import com.teldatec.hezi.detail.adapter.CommentAdapter;
import com.teldatec.hezi.http.HttpRequest;
import com.teldatec.hezi.http.detail.DetailHttpUtil;

public class CommentFragment extends BaseUIFragment {
    // 是第几页
    private long pager = 0;
    private CommentAdapter mAdapter;
    private PullToRefreshListView mParentListview;
    private ListView mListView;
    private EditText mEdt_comment;
    // 通过 Intent 参数获取
    private String id, classid;

    DetailHttpUtil http;

    @Override
    protected void onDataInit() {
        http = new DetailHttpUtil();
        // Both extras are read from the hosting activity's intent, so this fragment shares its
        // item with the activity and is not given it in its own arguments.
        id = getActivity().getIntent().getStringExtra("id");
        classid = getActivity().getIntent().getStringExtra("classid");
        doRequest();
    }

    public void doRequest() {
        // A new callback is built for each request and reads pager when the response arrives, not
        // when it was sent.
        HttpRequest.OnRequest<CommentListBean> result = new HttpRequest.OnRequest<CommentListBean>() {

            @Override
            public void onSuccess(CommentListBean t) {
                setLoadingView(false);
                if (t != null) {
                    // The total from the server sets the adapter count on every page, so a later
                    // page can change the shown count.
                    mAdapter.setCommentCount(t.getTotal());
                    if (pager == 0) {
                        mAdapter.setUpdateData(t.getCommentList());
                    } else {
                        mAdapter.getMore(t.getCommentList());
                    }
                    Fragment parentFragment = getParentFragment();
                    // The cast to int is only made for a GameDetailFragment parent; any other
                    // parent, or none, is left as it is.
                    if (parentFragment instanceof GameDetailFragment) {
                        ((GameDetailFragment) parentFragment)
                                .setCommentCount((int) t.getTotal());
                    }
                }
                // This runs even when t is null, so the pull indicator always stops after a
                // successful call.
                mParentListview.onRefreshComplete();
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                // A failure leaves the adapter rows as they were. The page index steps back after
                // the pull-up increment, so the next pull-up asks for the failed page again.
                if (pager > 0) {
                    pager--;
                }
                setLoadFaildIndicator(true);
                mParentListview.onRefreshComplete();
            }

        };
        Log.e("", "classid---------------------" + classid);
        // The page goes out as a decimal string: after three pull-ups from a reset, "3" is sent.
        http.doGetGameComment(id, String.valueOf(pager), classid, result);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.fragment_comment, null);
        mParentListview = view
                .findViewById(R.id.fragment_comment_list);
        mEdt_comment = view.findViewById(R.id.fragment_comment_edt);
        // Tapping the EditText opens a ReplyFragment with no arguments and no callback, unlike
        // doComment, so this path does not reload the list or raise the count.
        mEdt_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity instanceof DetailActivity) {
                    // 进入回复界面
                    ((DetailActivity) activity).goReply(new ReplyFragment());
                }
            }
        });
        // 下拉刷新上拉加载之效果
        mParentListview.setMode(PullToRefreshBase.Mode.BOTH);
        // Both pull directions are on: a pull-down calls onPulldown and a pull-up calls onPullUp.
        mParentListview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        onPulldown();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        onPullUp();
                    }
                });

        mListView = mParentListview.getRefreshableView();
        // 为listview设置适配器
        mAdapter = new CommentAdapter(getActivity(), null);
        //取消点击背景颜色
        mListView.setSelector(android.R.color.transparent);
        // A row's reply button passes its holder, so the reply is aimed at that row's comment.
        mAdapter.setOnReplyClickListener(new CommentAdapter.OnReplyClickListener() {

            @Override
            public void onClick(CommentAdapter.ViewHolder holder) {
                doComment(holder);
            }
        });
        //列表宽高填满父容器
        if (mListView.getLayoutParams() != null) {
            // The existing params object is changed in place and is not set again.
            mListView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mListView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mListView.setLayoutParams(params);
        }

        mListView.setAdapter(mAdapter);
        // The edit area passes null, which leaves the Bundle empty and makes the reply a top-level
        // comment.
        view.findViewById(R.id.linear_edit_area).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        doComment(null);
                    }
                });
        return view;
    }

    /**
     * Opens a ReplyFragment, optionally aimed at holder.mComment, with a callback that updates
     * this list after a reply.
     */
    private void doComment(CommentAdapter.ViewHolder holder) {
        FragmentActivity activity = getActivity();
        if (activity instanceof DetailActivity) {
            // 进入回复界面
            ReplyFragment fragment = new ReplyFragment();
            Bundle args = new Bundle();
            if (holder != null) {
                args.putSerializable("comment", holder.mComment);
            }
            // The callback is handed to the fragment and not put in the Bundle, which is saved
            // with the activity's state: it holds this fragment, which cannot be serialised. When
            // it runs, it uses this fragment's adapter and parent fragment.
            fragment.listener = new HttpRequest.OnRequest<String>() {
                private static final long serialVersionUID = 484245161995028527L;

                @Override
                public void onSuccess(String t) {
                    // The first page is reloaded only while the list holds 10 rows or fewer: with
                    // 7 rows the new comment is fetched; with 25 rows only the count changes.
                    if (mAdapter.getCount() <= 10) {
                        onPulldown();
                    }
                    Fragment parentFragment = getParentFragment();
                    // The parent's count goes up by one locally, without asking the server for the
                    // total.
                    if (parentFragment instanceof GameDetailFragment) {
                        ((GameDetailFragment) parentFragment)
                                .setCommentCount(((GameDetailFragment) parentFragment)
                                        .getCommentCount() + 1);
                    }
                    makeToastShort("评论成功");
                }

                @Override
                public void onFailed(int errNo, String errMsg) {
                    makeToastShort("" + errMsg);
                }
            };
            fragment.setArguments(args);
            ((DetailActivity) activity).goReply(fragment);
        }
    }

    /**
     * 刷新
     */
    void onPulldown() {
        // Resetting to 0 makes the next success go to setUpdateData.
        pager = 0;
        doRequest();
    }

    /**
     * 更多
     */
    void onPullUp() {
        // The increment comes before the request, and onFailed undoes it.
        pager++;
        doRequest();
    }

    @Override
    public void onRenew() {
        // Does the same as a pull-down, but is called through the base class rather than by a pull
        // gesture.
        pager = 0;
        doRequest();
    }

}
