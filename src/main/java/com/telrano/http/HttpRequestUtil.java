package com.telrano.http;

import com.telrano.model.ChangePayPwdInfo;
import com.telrano.protocol.PtlConstDef;
import com.telrano.result.BaseResult;
import com.telrano.ui.TelranoApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronous requests to the lending server, made off the main thread (in BaseHttpAsyncTask.run).
 * Each sends the stored session cookies and turns the reply {"resultCode":..,"resultMsg":..} into
 * a BaseResult; it never returns null.
 */
public class HttpRequestUtil {
    private static final String FEEDBACK_URL = "api/v1/user/myAccount/feedback";

    private static HttpRequestUtil instance;

    public static synchronized HttpRequestUtil getInstance() {
        if (instance == null) {
            instance = new HttpRequestUtil();
        }
        return instance;
    }

    /** Feedback text from a user. */
    public BaseResult faceback(String userId, String content) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("content", content));
        return toResult(post(FEEDBACK_URL, params));
    }

    /** New pay password; the form holds the FormProperty fields of the info. */
    public BaseResult changePayPwd(ChangePayPwdInfo info) {
        return toResult(post(PtlConstDef.SAVE_PAYPWD_PWD, formOf(info)));
    }

    /** New login password for the phone that has just passed the SMS check. */
    public BaseResult findPWD(String phone, String pwd) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("pwd", pwd));
        return toResult(post(PtlConstDef.FORGET_PWD_URL, params));
    }

    /**
     * Whether the phone belongs to a user who passed the student check: code 1 only when the
     * server answers with that user in "content".
     */
    public BaseResult validateTeamate(String phone) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mphone", phone));
        JSONObject json = get(PtlConstDef.Find_Friends_ByPHONE_URL, params);
        BaseResult result = toResult(json);
        if (result.getCode() == 1 && json.optJSONObject("content") == null) {
            result.setCode(0);
        }
        return result;
    }

    /** Detail of one transaction record. */
    public BaseResult getTrsDetail(String userId, String id, String type) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("type", type));
        return toResult(get(PtlConstDef.QUERYTRANSDETAIL, params));
    }

    private static String url(String path) {
        return "http:/" + PtlConstDef.kHostUrl + "/" + path;
    }

    private JSONObject post(String path, List<NameValuePair> params) {
        HttpPost post = new HttpPost(url(path));
        post.setEntity(new UrlEncodedFormEntity(params, Consts.UTF_8));
        return execute(post);
    }

    private JSONObject get(String path, List<NameValuePair> params) {
        return execute(new HttpGet(url(path) + "?" + URLEncodedUtils.format(params, "utf-8")));
    }

    /** The reply as JSON; null when the server can't be reached, or {} when it isn't JSON. */
    private JSONObject execute(HttpUriRequest request) {
        StringBuilder cookies = new StringBuilder();
        for (Cookie cookie : TelranoApp.getInstance().getPersistentCookieStore().getCookies()) {
            cookies.append(cookies.length() > 0 ? "; " : "").append(cookie.getName()).append('=')
                    .append(cookie.getValue());
        }
        if (cookies.length() > 0) {
            request.addHeader("Cookie", cookies.toString());
        }
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(request);
            String body = EntityUtils.toString(response.getEntity(), "utf-8");
            try {
                return new JSONObject(body);
            } catch (JSONException e) {
                return new JSONObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    private static BaseResult toResult(JSONObject json) {
        BaseResult result = new BaseResult();
        if (json == null) {
            result.setCode(PtlConstDef.HTTP_ERROR_MSG);
            result.setMsg("网络连接失败");
        } else {
            result.setCode(json.optInt("resultCode", PtlConstDef.HTTP_ERROR_MSG));
            result.setMsg(json.optString("resultMsg", "未知错误"));
        }
        return result;
    }

    /** The non-null fields marked with FormProperty, under the names it gives. */
    private static List<NameValuePair> formOf(Object form) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (Field field : form.getClass().getDeclaredFields()) {
            FormProperty property = field.getAnnotation(FormProperty.class);
            if (property == null) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(form);
                if (value != null) {
                    params.add(new BasicNameValuePair(property.value(), String.valueOf(value)));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return params;
    }
}
