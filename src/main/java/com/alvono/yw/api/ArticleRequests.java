/*
 * Builds xUtils RequestParams for article calls without sending them: each method fills a fastjson
 * JSONObject, writes its string form as the raw request body and returns the params for the caller
 * to execute. The save and update builders read UserID and Token from UserCache, so a user must be
 * cached before either is called, and both post to the same path.
 */
package com.alvono.yw.api;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alvono.yw.config.cache.UserCache;

import org.xutils.http.RequestParams;

public class ArticleRequests {
    /**
     * Every argument is put unconditionally, so zero ids and sizes still go into the body under
     * their keys, unlike the profile builders that skip empty values.
     */
    public static RequestParams saveArticle(int ArtID, String Title, String Content, String PhotoCover, int FontType, int FontSize, int CID, int ATID){
        JSONObject object = new JSONObject();
        try {
            object.put("UserID", UserCache.getUserInfo().getUserID());
            object.put("Token", UserCache.getUserInfo().getToken());
            object.put("ArtID",ArtID);
            object.put("Title",Title);
            object.put("Content",Content);
            object.put("PhotoCover",PhotoCover);
            object.put("FontType",FontType);
            object.put("FontSize",FontSize);
            object.put("CID",CID);
            object.put("ATID",ATID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api1.backend.example/App/My/Arts/A/");
        // 日志中不输出Token
        JSONObject logObject = (JSONObject) object.clone();
        logObject.remove("Token");
        Log.e("My/Arts/A/", logObject.toString());
        params.setBodyContent(object.toString());
        return params;
    }

    /**
     * Sends only ArtID, Title and Content with the credentials, to the same path as saveArticle.
     */
    public static RequestParams updateArticle(int ArtID,String Title,String Content){
        JSONObject object = new JSONObject();
        try {
            object.put("UserID", UserCache.getUserInfo().getUserID());
            object.put("Token", UserCache.getUserInfo().getToken());
            object.put("ArtID",ArtID);
            object.put("Title",Title);
            object.put("Content",Content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api1.backend.example/App/My/Arts/A/");
        // 日志中不输出Token
        JSONObject logObject = (JSONObject) object.clone();
        logObject.remove("Token");
        Log.e("My/Arts/A/", logObject.toString());
        params.setBodyContent(object.toString());
        return params;
    }

    /***
     * 文章模版
     */
    public static RequestParams fetchArticleTemplate(){
        // Sends no UserID or Token, only an ATID key.
        JSONObject object = new JSONObject();
        try {
            object.put("ATID","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api1.backend.example/App/My/Arts/ArtTemp/");
        params.setBodyContent(object.toString());
        return params;
    }
}
