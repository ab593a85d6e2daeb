/*
 * Builds the game-detail, comment-list and save-comment requests and turns their responses into
 * beans for the caller's OnRequest listener. Each method chains query parameters onto a
 * ConcatParams keyed by a Constant endpoint name. The map-based calls pass a condition that reads
 * named JSON fields from the response map and returns null when the required field is missing.
 * Saving a comment skips parsing and goes through doGetBoolen.
 */
package com.teldatec.hezi.http.detail;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.teldatec.hezi.bean.CommentBean;
import com.teldatec.hezi.bean.CommentListBean;
import com.teldatec.hezi.bean.GameDetailBean;
import com.teldatec.hezi.bean.OtherDownLoadBean;
import com.teldatec.hezi.http.HttpRequest;
import com.teldatec.hezi.http.constant.Constant;
import com.teldatec.hezi.user.UserManager;

import java.util.List;
import java.util.Map;

public class DetailHttpUtil extends HttpRequest
{
    //获取游戏详情
    public void doGetGameDetail(Context context, String id, String classid, final OnRequest<GameDetailBean> listener)
    {
        ConcatParams concatParams = new ConcatParams(Constant.GameDetail)
                .concat("id", id)
                .concat("classid", classid);
        // uid is added only for a logged-in user, so anonymous requests omit the parameter
        // entirely rather than sending an empty value.
        if (UserManager.getUser(context).checkLogin())
            concatParams.concat("uid", UserManager.getUser(context).getUserId());
        doGetMap(concatParams, new MapCondition<GameDetailBean>()
        {
            @Override
            public GameDetailBean doCondition(Map<String, String> src) throws Exception
            {
                // "info" is mandatory. Without it the condition returns null even when the other
                // fields are present.
                if (src != null && src.get("info") != null)
                {
                    GameDetailBean game = JSON.parseObject(src.get("info"), GameDetailBean.class);
                    // otherxiazai and pinglun_count are optional. When either is absent, the bean
                    // keeps whatever value parsing "info" gave it.
                    if (src.get("otherxiazai") != null)
                    {
                        List<OtherDownLoadBean> otherDownload = JSON.parseArray(src.get("otherxiazai"),
                                OtherDownLoadBean.class);
                        game.setOtherxiazai(otherDownload);
                    }

                    if (src.get("pinglun_count") != null)
                    {
                        String commentCount = src.get("pinglun_count");
                        // The count is stored as the raw string from the response, with no numeric
                        // check.
                        game.setPinglun_count(commentCount);
                    }
                    return game;
                }
                return null;
            }
        }, listener);
    }

    //获取评论
    public void doGetGameComment(String id, String pager, String classid, final OnRequest<CommentListBean> listener)
    {
        ConcatParams concat = new ConcatParams(Constant.GetComment)
                .concat("classid", classid)
                .concat("id", id)
                .concat("p",pager);
        doGetMap(concat, new MapCondition<CommentListBean>()
        {
            @Override
            public CommentListBean doCondition(Map<String, String> src) throws Exception
            {
                // Only pinglun_list is required. total is optional and is parsed separately below.
                if (src != null && src.get("pinglun_list") != null)
                {
                    CommentListBean commentBeanList = new CommentListBean();
                    List<CommentBean> comment = JSON.parseArray(src.get("pinglun_list")
                            , CommentBean.class);
                    if(src.get("total") != null)
                    {
                        try
                        {
                            // A value that is not a whole number, such as "12a", throws
                            // NumberFormatException. That is caught and printed, and total is left
                            // unset while the list is still returned.
                            long total = Long.valueOf(src.get("total"));
                            commentBeanList.setTotal(total);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                     // The list is attached whether or not total parsed, so the caller always gets
                     // the comments when pinglun_list was present.
                     commentBeanList.setCommentList(comment);

                    return commentBeanList;
                }
                return null;
            }
        }, listener);
    }

    //保存评论
    public void doSaveComment(String id, String content, final OnRequest<Boolean> listener)
    {
        // Only id and retext are sent, with no classid or uid, unlike the detail and comment-list
        // requests.
        ConcatParams concat = new ConcatParams(Constant.SaveComment)
                .concat("id", id)
                .concat("retext", content);

        doGetBoolen(concat,listener);
    }
}
