/*
 * Assembles JSON request bodies for the channel, fans, article and search endpoints. Each public
 * method starts from userObject, which carries the cached UserID and Token. It then adds its own
 * keys and hands the object to post, which wraps it into xUtils RequestParams as body text. Paged
 * lists fix PageSize at 10, so callers choose only the page number.
 */
package com.alvono.yw.api;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alvono.yw.config.cache.UserCache;

import org.xutils.http.RequestParams;

public class ApiUrls {
    /**
     * Returns a new object on each call, so callers can add keys without affecting other requests;
     * UserCache.getUserInfo() is read once per key.
     */
    static JSONObject userObject(){
        JSONObject object = new JSONObject();
        try {
            object.put("UserID", UserCache.getUserInfo().getUserID());
            object.put("Token", UserCache.getUserInfo().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Serializes the object with toString at this point, so keys added afterwards are not sent;
     * the HTTP method is left to whoever executes the params.
     */
    static RequestParams post(String url, JSONObject object){
        RequestParams params = new RequestParams(url);
        params.setBodyContent(object.toString());
        return params;
    }

    /**
     * 频道列表：我的频道 ChannelUser 与更多频道 ChannelMore
     */
    public static RequestParams channelList(){
        return post("http://api1.backend.example/App/Channels/", userObject());
    }

    /**
     * 保存我的频道（前三个固定频道之后的 CID，逗号分隔）
     */
    public static RequestParams saveChannels(String catIds){
        JSONObject object = userObject();
        // The id string is passed as given; the caller builds the comma-separated list.
        object.put("CatIDs", catIds);
        return post("http://api1.backend.example/App/Channels/A/", object);
    }

    /**
     * 粉丝列表
     */
    public static RequestParams getFansParams(int PageNo){
        JSONObject object = userObject();
        object.put("PageNo", PageNo);
        // Fixed at 10 here, as in every paged request in this class.
        object.put("PageSize", 10);
        return post("http://api1.backend.example/App/My/Fans/", object);
    }

    /**
     * 文章列表，IsType：1 按频道，2 热门（HotType 1、2、3）
     */
    public static RequestParams getArticleListParams(int IsType, int CatID, int HotType, int PageNo){
        JSONObject object = userObject();
        object.put("IsType", IsType);
        object.put("CatID", CatID);
        // All four keys are always sent, whatever IsType is, so callers pass a value for the one
        // that does not apply as well.
        object.put("HotType", HotType);
        object.put("PageNo", PageNo);
        object.put("PageSize", 10);
        return post("http://api1.backend.example/App/Arts/", object);
    }

    /**
     * Same request as getArticleListParams under another name; it only forwards its arguments.
     */
    public static RequestParams articleList(int isType, int catId, int hotType, int pageNo){
        return getArticleListParams(isType, catId, hotType, pageNo);
    }

    /**
     * 文章点赞，likeState：1 点赞，2 取消
     */
    public static RequestParams articleLike(int likeState, int artId){
        JSONObject object = userObject();
        object.put("ArtID", artId);
        object.put("LikeState", likeState);
        return post("http://api1.backend.example/App/Arts/Like/", object);
    }

    /**
     * 文章评论与回复
     */
    public static RequestParams addArticleComment(int artId, String contents){
        JSONObject object = userObject();
        object.put("ArtID", artId);
        object.put("Contents", contents);
        return post("http://api1.backend.example/App/Arts/Comment/A/", object);
    }

    /**
     * 搜索用户
     */
    public static RequestParams userSearchParams(int PageNo, String SearchStr){
        JSONObject object = userObject();
        object.put("PageNo", PageNo);
        object.put("PageSize", 10);
        object.put("SearchStr", SearchStr);
        return post("http://api1.backend.example/App/Search/Users/", object);
    }

    /**
     * 搜索文章
     */
    public static RequestParams articleSearchParams(int PageNo, String SearchStr){
        JSONObject object = userObject();
        object.put("PageNo", PageNo);
        object.put("PageSize", 10);
        object.put("SearchStr", SearchStr);
        return post("http://api1.backend.example/App/Search/Arts/", object);
    }
}
