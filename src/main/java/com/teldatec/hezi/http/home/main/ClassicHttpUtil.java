/*
 * Fetches the classic category list and paged game lists for the classic and type screens.
 * doGetClassic reads the "type" field of a map response. The four doGetClassic* methods pass an
 * endpoint name to doGetGameOverList, which parses the raw body. getNewest and getHotest go
 * through doGetGameList on the typeList endpoint with order "new" or "hot".
 */
package com.teldatec.hezi.http.home.main;

import com.alibaba.fastjson.JSON;
import com.teldatec.hezi.bean.ClassicBean;
import com.teldatec.hezi.bean.GameInfoBean;
import com.teldatec.hezi.http.HttpRequest;
import com.teldatec.hezi.http.constant.Constant;

import java.util.List;
import java.util.Map;

public class ClassicHttpUtil extends HttpRequest
{
    public void doGetClassic(final OnRequest<List<ClassicBean>> listener)
    {
        ConcatParams concat = new ConcatParams(Constant.Classic,true);
        doGetMap(concat, new MapCondition<List<ClassicBean>>()
        {
            @Override
            public List<ClassicBean> doCondition(Map<String, String> src) throws Exception
            {
                if(src != null && src.get("type")!=null)
                {
                    return JSON.parseArray(src.get("type"),ClassicBean.class);
                }
                return null;
            }
        }, listener);
    }

    /**
     * Here type is the endpoint name given to ConcatParams, not a query parameter; only id and p
     * are sent.
     */
    private void doGetGameOverList(String type,String id,String pager,final OnRequest<List<GameInfoBean>> listener)
    {
        ConcatParams concat = new ConcatParams(type)
                .concat("id",id)
                .concat("p",pager);
        doGetString(concat, new StringCondition<List<GameInfoBean>>()
        {
            @Override
            public List<GameInfoBean> doCondition(String src) throws Exception
            {
                // An empty body, "[]" or "false" all give null, so an empty page reaches the
                // listener as null rather than an empty list.
                if(src != null && !"".equals(src) && !"[]".equals(src) && !"false".equals(src))
                {
                    return JSON.parseArray(src,GameInfoBean.class);
                }
                return null;
            }
        }, listener);
    }

    /**
     * 获取分类列表
     * @param type 游戏种类id
     * @param order 排序类型
     * @param page  页码
     * @param listener
     */
    private void doGetGameList(String type,String order,String page, final OnRequest<List<GameInfoBean>> listener)
    {
        String four_type = "";
        // Only the type value "hot" is moved into four_type. For example, type "hot", order "new",
        // page "1" sends type "", order "new", page "1", four_type "hot". Any other type sends an
        // empty four_type.
        if("hot".equals(type)){
            four_type = type;
            type = "";
        }
        ConcatParams concatParam = new ConcatParams(Constant.TypeList)
                .concat("type",type)
                .concat("order",order)
                .concat("page",page)
                .concat("four_type",four_type);
        doGetString(concatParam, new StringCondition<List<GameInfoBean>>()
        {
            @Override
            public List<GameInfoBean> doCondition(String src)
            {
                try {
                    // There is no pre-check here, so a body that is not a JSON array is caught and
                    // printed and null is returned.
                    return JSON.parseArray(src,GameInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        },listener);
    }

    /**
     * 获取最新游戏列表
     * @param id
     * @param page
     * @param listener
     */
    public void getNewest(String id,String page,final OnRequest<List<GameInfoBean>> listener)
    {
        doGetGameList(id,"new",page,listener);
    }

    /**
     * 获取最热游戏列表
     * @param id
     * @param page
     * @param listener
     */
    public void getHotest(String id,String page,final OnRequest<List<GameInfoBean>> listener)
    {
        // The id still goes into the type slot; "hot" here becomes the order parameter.
        doGetGameList(id,"hot",page,listener);
    }

    /**
     * The four classic methods differ only in the endpoint name passed through.
     */
    public void doGetClassicNewest(String id,String pager,final OnRequest<List<GameInfoBean>> listener)
    {
        doGetGameOverList(Constant.ClassicNewest, id, pager,listener);
    }
    public void doGetClassicZw(String id,String pager,final OnRequest<List<GameInfoBean>> listener)
    {
        doGetGameOverList(Constant.ClassicZw, id, pager,listener);
    }

    public void doGetClassicBoutique(String id,String pager,final OnRequest<List<GameInfoBean>> listener)
    {
        doGetGameOverList(Constant.ClassicBoutique, id, pager,listener);
    }

    public void doGetClassicRank(String id,String pager,final OnRequest<List<GameInfoBean>> listener)
    {
        doGetGameOverList(Constant.ClassicRank, id, pager,listener);
    }
}
