package com.telrano.util;

import com.telrano.protocol.PtlConstDef;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Client of the student-information checks, asked through the app's own host. Each answer is
 * the plain-text body of the reply; "" when the check can't be reached.
 */
public class HttpUtils {
    private static final String EXAM_PHONE_URL = "api/v1/user/authenticate/examPhone";
    private static final String EXAM_SFZ_URL = "api/v1/user/authenticate/examSFZ";

    /** "t" when the phone has no student-information account yet (the registration form). */
    public String examPhone(String phone) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        return get(EXAM_PHONE_URL, params);
    }

    /** "1" when an account already exists for this name and ID number (the log-in form). */
    public String examSFZ(String name, String idNo) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("idNo", idNo));
        return get(EXAM_SFZ_URL, params);
    }

    private String get(String path, List<NameValuePair> params) {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet("http:/" + PtlConstDef.kHostUrl + "/" + path + "?"
                    + URLEncodedUtils.format(params, "UTF-8"));
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() == PtlConstDef.HTTP_SUCCESS) {
                return EntityUtils.toString(response.getEntity(), "UTF-8").trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return "";
    }
}
