/*
 * Builds xUtils RequestParams for the signed-in user's profile, article list, collection list,
 * profile edit and image upload calls. All but the upload build a fastjson JSONObject carrying
 * UserID and Token from UserCache plus the call's fields, and set its string as the raw body. The
 * upload instead adds each value as a multipart form part next to the file. Nothing is sent here;
 * callers execute the returned params.
 */
package com.alvono.yw.api;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.tool.StringUtils;

import java.io.File;

import org.xutils.http.RequestParams;

public class ProfileRequests {
    public static RequestParams fetchUserInfo(){
        JSONObject object = new JSONObject();
        try {
            object.put("UserID", UserCache.getUserInfo().getUserID());
            object.put("Token", UserCache.getUserInfo().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api1.backend.example/App/My/UserInfo/");
        params.setBodyContent(object.toString());
        return params;
    }

    /**
     * A ColID of 0 leaves the ColID key out and PageSize is fixed at 10; for example fetchArts(0,
     * 2) sends UserID, Token, PageNo 2 and PageSize 10.
     */
    public static RequestParams fetchArts(int ColID, int PageNo){
        JSONObject object = new JSONObject();
        try {
            object.put("UserID", UserCache.getUserInfo().getUserID());
            object.put("Token", UserCache.getUserInfo().getToken());
            object.put("PageNo", PageNo);
            if (ColID != 0) {
                object.put("ColID", ColID);
            }
            object.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api1.backend.example/App/My/Arts/");
        params.setBodyContent(object.toString());
        return params;
    }

    /**
     * Same ColID filtering as fetchArts but with no PageNo, so only the fixed PageSize of 10 is
     * sent for paging.
     */
    public static RequestParams fetchCollections(int ColID){
        JSONObject object = new JSONObject();
        try {
            object.put("UserID", UserCache.getUserInfo().getUserID());
            object.put("Token", UserCache.getUserInfo().getToken());
            if (ColID != 0) {
                object.put("ColID", ColID);
            }
            object.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://api1.backend.example/App/My/Collections/");
        params.setBodyContent(object.toString());
        return params;
    }

    /**
     * 修改用户资料
     */
    public static RequestParams updateUserInfo(String HeadUrl,String NickName,int Sex,String Birthday,String Profession,String Site,String SignStr){
        // Each string field is added only when StringUtils.isNotEmpty accepts it, and Sex only
        // when nonzero, so a field cannot be cleared to empty or 0 through this builder; it is
        // simply left out of the request.
        JSONObject object = new JSONObject();
        try {
            object.put("UserID", UserCache.getUserInfo().getUserID());
            object.put("Token", UserCache.getUserInfo().getToken());
            if(StringUtils.isNotEmpty(HeadUrl)){
                object.put("HeadUrl",HeadUrl);
            }
            if(StringUtils.isNotEmpty(NickName)){
                object.put("NickName",NickName);
            }
            if(StringUtils.isNotEmpty(Birthday)) {
                object.put("Birthday", Birthday);
            }
            if(StringUtils.isNotEmpty(Profession)){
                object.put("Profession",Profession);
            }
            if (StringUtils.isNotEmpty(Site)){
                object.put("Site",Site);
            }
            if (StringUtils.isNotEmpty(SignStr)){
                object.put("SignStr",SignStr);
            }
            if(Sex != 0){
                object.put("Sex",Sex);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 日志中不输出Token
        JSONObject logObject = (JSONObject) object.clone();
        logObject.remove("Token");
        Log.e("修改职业",logObject.toString());
        RequestParams params = new RequestParams("http://api1.backend.example/App/My/UserInfo/A/");
        params.setBodyContent(object.toString());
        return params;
    }

    /**
     * Credentials go as form fields rather than JSON; PhotoType and ImgType are fixed at 2 and 3,
     * and ImgSuffix is passed through as given.
     */
    public static RequestParams uploadImage(String ImgID,File ImgInfo,String ImgSuffix){
        RequestParams params = new RequestParams("http://api1.backend.example/App/Imgs/ImgDo/");
        params.setMultipart(true);//有上传文件时使用multipart表单,否则上传原始文件流。
        params.addBodyParameter("UserID", UserCache.getUserInfo().getUserID());
        params.addBodyParameter("Token",UserCache.getUserInfo().getToken());
        params.addBodyParameter("ImgID",ImgID);
        params.addBodyParameter("PhotoType",2);
        params.addBodyParameter("ImgType",3);
        params.addBodyParameter("ImgSuffix",ImgSuffix);
        // ImgInfo carries the file itself with a multipart/form-data content type.
        params.addBodyParameter("ImgInfo", ImgInfo,"multipart/form-data");
        params.setMultipart(true);
        return params;
    }
}
