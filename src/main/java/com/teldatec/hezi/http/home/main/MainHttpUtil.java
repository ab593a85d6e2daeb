/*
 * Requests for the main screen: banner images, index game lists and per-type hot/new lists.
 * Private helpers each build one request shape and its parsing, and the public methods supply
 * fixed arguments. Map-based helpers read a single field named by the caller. String-based helpers
 * parse the whole body as a JSON array. doGetBanner and doGetGameList are each overloaded, and the
 * overloads are chosen by argument count.
 */
package com.teldatec.hezi.http.home.main;

import com.alibaba.fastjson.JSON;
import com.teldatec.hezi.bean.BannerBean;
import com.teldatec.hezi.bean.GameInfoBean;
import com.teldatec.hezi.http.HttpRequest;
import com.teldatec.hezi.http.constant.Constant;

import java.util.List;
import java.util.Map;

public class MainHttpUtil extends HttpRequest
{
     private void doGetGameOverView(final String type,String id,final OnRequest<List<GameInfoBean>> listener)
     {
         ConcatParams concat =new ConcatParams().concat("id",id);
         doGetMap(concat, new MapCondition<List<GameInfoBean>>()
         {
             @Override
             public List<GameInfoBean> doCondition(Map<String, String> src) throws Exception
             {
                 // The field name is captured from the caller, so type "hot" reads the list stored
                 // under src.get("hot").
                 if(src != null && src.get(type) != null)
                 {
                     return JSON.parseArray(src.get(type),GameInfoBean.class);
                 }
                 return null;
             }
         }, listener);
     }
    private void doGetGameTypeList(String p,String id,String type,final OnRequest<List<GameInfoBean>> listener)
    {
        ConcatParams concat = new ConcatParams(Constant.getGameTypeList)
                .concat("id",id)
                .concat("type",type)
                .concat("p",p);
        doGetString(concat, new StringCondition<List<GameInfoBean>>()
        {
            @Override
            public List<GameInfoBean> doCondition(String src) throws Exception
            {
                // An empty body or "false" gives null. "[]" is not excluded here and parses to an
                // empty list.
                if(src!= null && !src.equals("") && !src.equals("false"))
                {
                    return JSON.parseArray(src,GameInfoBean.class);
                }
                return null;
            }
        }, listener);
    }
    private void doGetBanner(final String type,final OnRequest<List<BannerBean>> listener)
    {
        // Reuses the WebGame endpoint but reads banners from the field doGetWyPic names
        // ("wy_piclist").
        ConcatParams concat = new ConcatParams(Constant.WebGame);
        doGetMap(concat, new MapCondition<List<BannerBean>>()
        {
            @Override
            public List<BannerBean> doCondition(Map<String, String> src) throws Exception
            {
                if(src != null && src.get(type) != null)
                {
                    return JSON.parseArray(src.get(type),BannerBean.class);
                }
                return null;
            }
        },listener);
    }

    private void doGetBanner(final OnRequest<List<BannerBean>> listener)
    {
        // Any parse failure is swallowed silently, without the stack trace printed by the other
        // helpers, and null is returned.
        ConcatParams concat = new ConcatParams(Constant.ImgIndex);
        doGetString(concat, new StringCondition<List<BannerBean>>()
        {
            @Override
            public List<BannerBean> doCondition(String src) throws Exception
            {
                List<BannerBean> banners = null;
                try {
                    banners = JSON.parseArray(src,BannerBean.class);
                }catch (Exception e)
                {
                }
                return banners;
            }
        },listener);
    }

    private void doGetGameList(String type,String page, final OnRequest<List<GameInfoBean>> listener)
    {
        // The endpoint "index" is a literal rather than a Constant. type is "1", "2" or "3",
        // supplied by doGetNews, doGetRec and doGetRecWeb.
        ConcatParams concat = new ConcatParams("index")
                .concat("type",type)
                .concat("page", page);
        StringCondition<List<GameInfoBean>> condition = new StringCondition<List<GameInfoBean>>() {
            @Override
            public List<GameInfoBean> doCondition(String src) throws Exception
            {
                try{
                    return JSON.parseArray(src, GameInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        doGetString(concat,condition,listener);
    }

    /**
     * 获取类型列表
     * @param order   排序类型 hot/new
     * @param page    页码
     * @param four_type 类型id
     * @param listener
     */
    private void doGetGameList(String order,String page,String four_type, final OnRequest<List<GameInfoBean>> listener)
    {
        // type is fixed to "0", and the category id travels in four_type. For example,
        // doGetGameTypeHotList("12", "2") sends type "0", four_type "12", order "hot", page "2".
        ConcatParams concatParam = new ConcatParams(Constant.TypeList)
                .concat("type","0")
                .concat("four_type",four_type)
                .concat("order",order)
                .concat("page",page);
        doGetString(concatParam, new StringCondition<List<GameInfoBean>>()
        {
            @Override
            public List<GameInfoBean> doCondition(String src)
            {
                try {
                    return JSON.parseArray(src,GameInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        },listener);
    }

    public void doGetGameTypeHotList(String id, String p, OnRequest<List<GameInfoBean>> listener)
    {
        // The public method takes id before p, but the helper wants order, page, then four_type,
        // so the arguments are reordered here.
        doGetGameList("hot",p,id,listener);
    }

    public void doGetGameTypeNewList(String id,String p,OnRequest<List<GameInfoBean>> listener)
    {
        doGetGameList("new",p,id,listener);
    }
     /***
     * 获取轮播图
     * @param listener
     */
    public void doGetPic(final OnRequest<List<BannerBean>> listener)
    {
        doGetBanner(listener);
    }

    public void doGetWyPic(final OnRequest<List<BannerBean>> listener)
    {
        doGetBanner("wy_piclist",listener);
    }
    public void doGetNews(String page, final OnRequest<List<GameInfoBean>> listener)
    {
        // Three arguments select the two-string overload, so "1" is the type of the index request,
        // not an order.
        doGetGameList("1",page,listener);
    }

    public void doGetRec(String page,final OnRequest<List<GameInfoBean>> listener)
    {
        doGetGameList("2",page,listener);
    }

    public void doGetRecWeb(String page,final OnRequest<List<GameInfoBean>> listener)
    {
        doGetGameList("3",page,listener);
    }
}
