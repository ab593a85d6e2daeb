/*
 * Pairs a list of comments with a total count, kept as a long like the count CommentAdapter uses
 * for floor numbers.
 */
package com.teldatec.hezi.bean;

import java.util.List;

public class CommentListBean
{
    private long total;
    private List<CommentBean> commentList;

    public long getTotal()
    {
        return total;
    }

    public void setTotal(long total)
    {
        this.total = total;
    }

    public List<CommentBean> getCommentList()
    {
        return commentList;
    }

    public void setCommentList(List<CommentBean> commentList)
    {
        this.commentList = commentList;
    }
}
