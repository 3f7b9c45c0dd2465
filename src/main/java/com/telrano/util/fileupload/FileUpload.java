package com.telrano.util.fileupload;

import com.telrano.protocol.PtlConstDef;
import com.telrano.ui.TelranoApp;
import com.telrano.util.StringUtil;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Multipart POST of form fields and files, sent with the stored session cookies. Each file goes
 * under its own FormFile field name, or under the key given with its group when it has none;
 * empty slots are skipped. The result is the reply body, or null when the upload fails.
 */
public class FileUpload {
    private static FileUpload instance;

    public static synchronized FileUpload Instance() {
        if (instance == null) {
            instance = new FileUpload();
        }
        return instance;
    }

    public String post(String url, Map<String, String> params, FormFile[] files, String fileKey) {
        return post(url, params, files, new FormFile[0], fileKey, fileKey);
    }

    public String post(String url, Map<String, String> params, FormFile[] files, FormFile[] files2,
            String fileKey, String fileKey2) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        ContentType text = ContentType.create("text/plain", "UTF-8");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addTextBody(entry.getKey(), String.valueOf(entry.getValue()), text);
        }
        addFiles(builder, files, fileKey);
        addFiles(builder, files2, fileKey2);
        HttpPost post = new HttpPost(url);
        StringBuilder cookies = new StringBuilder();
        for (Cookie cookie : TelranoApp.getInstance().getPersistentCookieStore().getCookies()) {
            cookies.append(cookies.length() > 0 ? "; " : "").append(cookie.getName()).append('=')
                    .append(cookie.getValue());
        }
        if (cookies.length() > 0) {
            post.addHeader("Cookie", cookies.toString());
        }
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            // Buffered so that the request carries a Content-Length.
            post.setEntity(new BufferedHttpEntity(builder.build()));
            HttpResponse response = client.execute(post);
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            return response.getStatusLine().getStatusCode() == PtlConstDef.HTTP_SUCCESS ? body : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    private void addFiles(MultipartEntityBuilder builder, FormFile[] files, String key) {
        for (FormFile file : files) {
            if (file != null) {
                String name = StringUtil.isEmpty(file.getParameterName()) ? key : file.getParameterName();
                builder.addBinaryBody(name, file.getInStream(),
                        ContentType.create(file.getContentType()), file.getFileName());
            }
        }
    }
}
