/*
 * Builds xUtils RequestParams for the login endpoints without sending anything; callers run the
 * request. The phone-number lookup puts its three values in the query string. The other builders
 * put their values in a fastjson JSONObject and pass it to ApiUrls.post, which stores its text as
 * the request body. Logout and account close send only the UserID and Token that
 * ApiUrls.userObject reads from UserCache.
 */
package com.alvono.yw.api;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.xutils.http.RequestParams;

public class ApiUrl {
    /**
     * 本机号码认证：用运营商 token 换取手机号
     */
    public static RequestParams getPhoneNumberParams(String opToken, String operator, String token){
        // Values go in the query string, so each is appended to this URL instead of going into a
        // JSON body.
        RequestParams params = new RequestParams("http://api1.backend.example/App/Login/PhoneNumber/");
        params.addQueryStringParameter("opToken", opToken);
        params.addQueryStringParameter("operator", operator);
        params.addQueryStringParameter("token", token);
        return params;
    }

    /**
     * 手机号登录（一键登录与短信验证码登录）
     */
    public static RequestParams getPhoneLoginParams(String OpenId, String HeadUrl, String NickName, String PhoneStr){
        JSONObject object = new JSONObject();
        try {
            object.put("OpenId", OpenId);
            object.put("HeadUrl", HeadUrl);
            object.put("NickName", NickName);
            object.put("PhoneStr", PhoneStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUrls.post("http://api1.backend.example/App/Login/Phone/", object);
    }

    /**
     * 第三方账号登录，IdType：2 微信，3 QQ，4 微博
     */
    public static RequestParams getPlatformLoginParams(Map<String, Object> OpenId, int IdType){
        JSONObject object = new JSONObject();
        try {
            // OpenId is a Map here, so it is written as a nested JSON object inside the body
            // rather than as a string.
            object.put("OpenId", OpenId);
            object.put("IdType", IdType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUrls.post("http://api1.backend.example/App/Login/Platform/", object);
    }

    /**
     * 账号密码登录
     */
    public static RequestParams accountLoginParams(String openId, String pwdStr){
        JSONObject object = new JSONObject();
        try {
            object.put("OpenId", openId);
            object.put("PwdStr", pwdStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 日志中不输出密码
        Log.e("Login/Account/", openId);
        return ApiUrls.post("http://api1.backend.example/App/Login/Account/", object);
    }

    /**
     * 退出登录
     */
    public static RequestParams logoutParams(){
        // Takes no arguments: the session identity comes entirely from the cached user info.
        return ApiUrls.post("http://api1.backend.example/App/Login/Logout/", ApiUrls.userObject());
    }

    /**
     * 注销账号
     */
    public static RequestParams closeAccountParams(){
        return ApiUrls.post("http://api1.backend.example/App/Login/Close/", ApiUrls.userObject());
    }
}
