/*
 * Holds the endpoint names and full addresses that the HTTP helpers pass to ConcatParams, plus
 * url(), which can point a full address at another server. Most entries are bare names such as
 * "classlist". A few are complete addresses. Three are built by appending a path to BaseUrl_NEW.
 */
package com.teldatec.hezi.http.constant;

public class Constant
{
    /**
     * A full script address, unlike the two directory-style bases below it.
     */
    public static final String SJW_BASEURL = "http://www.gamesite.example/e/admin/app_server.php";

    /**
     * Both bases end with a slash, so a name appended directly forms a path under them.
     */
    public static final String BaseUrl = "http://app.imghost.example/app_index_2/";

    public static final String BaseUrl_NEW = "http://app.imghost.example/appInterface/";
    /***
     * 获取首页轮播图
     */
    public static final String ImgIndex = "index_image";
    /***
     * 获取经典列表
     */
    public static final String Classic = "classlist";

    /**
     * 获取排行榜
     */
    public static final String GameRank = "paihang";
    /**
     * Unlike its neighbours, this value carries leading and trailing slashes.
     */
    public static final String GameRankNew = "/date_rank/";

    /***
     * 获取详情页信息
     */
    public static final String GameDetail = "gameinfo";

    /***
     * 获取评论
     */
    public static final String GetComment = "getPinLun";

    /***
     * 获取评论详情
     */
    public static final String GetCommentDetail = "getComment";
    /***
     * 获取分类下的列表
     */
    public static final String TypeList = "typeList";
    /***
     * 设置下载量
     */
    public static final String setDownCount = "downCount";
    /***
     * 收藏游戏
     */
    public static final String CollectGame = "shouCang";
    /***
     * 设置评论点赞
     */
    public static final String Praise = "setGoodbyPin";
    /***
     * 经典列表页游戏
     */
    public static final String ClassicZw = "getZw";
    /**
     * These three and ClassicZw are passed by ClassicHttpUtil as the ConcatParams endpoint in
     * doGetGameOverList, paired with an id and a page.
     */
    public static final String ClassicNewest = "getZx";
    public static final String ClassicBoutique = "getJp";
    public static final String ClassicRank = "getPh";

    //用户登录注册相关

    /***
     * 用户注册
     */
    public static final String UserRegister = "user_register";
    /***
     * 用户登录
     */
    public static final String UserLogin = "user_login";
    /***
     * 用户登陆全功能版
     */
    public static final String userLoginFull = "https://app.imghost.example/appInterface/user_login";
    /***
     * 上传用户头像
     */
    public static final String AvatarUpload = "http://www.portal.example/user/avatar_up/?is_app=1";

    /***
     * 获取用户操作记录
     */
    public static final String GetUserActioned = "user_fun";

    /***
     * 获取用户信息
     */
    public static final String GetUserInfo = "user_fun";

    /***
     * 修改用户密码
     */
    public static final String PasswdMotify = BaseUrl_NEW + "/editPass/";

    /***
     * 密码验证
     */
    public static final String PasswdVerification = BaseUrl_NEW + "/verificationByPass/";

    /***
     * 编辑用户信息
     */
    public static final String UserInfoEdit = BaseUrl_NEW + "/userInfo/";

    /***
     * 保存评论
     */
    public static final String SaveComment = "hfsave";

    /***
     * 网游游戏列表
     */
    public static final String WebGame = "sjwy/";

    public static final String getSearchKey = "appSearchKey"; //搜索关键词
    public static final String getSearchResult = "search"; //搜索结果

    /**
     * 获取分类
     */
    public static final String getGameTypeList = "getGameTypeList";

    /**
     * 系统属性 hezi.server（如 http://127.0.0.1:8080）设置时替换地址的协议和主机
     */
    public static String url(String url) {
        // The property is read on every call, so setting it at runtime affects later calls without
        // restarting.
        String server = System.getProperty("hezi.server");
        return server == null ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
    }


}
