package com.sylerix.netEngine.framework.http;

import com.sylerix.netEngine.pal.IHttp;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Sends HttpRequests on worker threads and answers each one's HttpCallBack with the body and the
 * response headers and cookies, or with an error code (6002 when the server can't be reached, else
 * the HTTP status).
 */
public class HttpEngine {
    private static final int CONNECT_ERROR = 6002;

    // http only: the SSL socket factory of the client clashes with the android.jar's
    // org.apache.http.conn.ssl classes.
    private final CloseableHttpClient mClient = HttpClients.custom()
            .setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder
                    .<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
            .build();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpEngine");
        t.setDaemon(true);
        return t;
    });
    private final AtomicInteger mNextId = new AtomicInteger();

    public void addRequest(final HttpRequest request) {
        final int id = mNextId.incrementAndGet();
        mExecutor.execute(() -> send(id, request));
    }

    private void send(int id, HttpRequest request) {
        RequestBuilder builder = RequestBuilder.create(request.mMethod).setUri(request.mUrl)
                .setEntity(request.mEntity);
        if (request.mCookie != null) {
            Cookie cookie = request.mCookie;
            builder.addHeader("Cookie", cookie.getName() + "=" + cookie.getValue());
        }
        HttpUriRequest httpRequest = builder.build();
        request.mSending = httpRequest;
        // A cookie store of its own per request: it gathers only this response's cookies.
        final HttpClientContext context = HttpClientContext.create();
        context.setCookieStore(new BasicCookieStore());
        try (final CloseableHttpResponse response = mClient.execute(httpRequest, context)) {
            byte[] body = response.getEntity() == null ? new byte[0]
                    : EntityUtils.toByteArray(response.getEntity());
            IHttp iHttp = new IHttp() {
                @Override
                public String getHeaderField(String name) {
                    Header header = response.getFirstHeader(name);
                    return header == null ? null : header.getValue();
                }

                @Override
                public List<Cookie> getCookies() {
                    return context.getCookieStore().getCookies();
                }
            };
            int status = response.getStatusLine().getStatusCode();
            if (request.mCancelled) {
                return;
            }
            if (status == 200) {
                request.mCallBack.onReceived(id, body, iHttp);
            } else {
                request.mCallBack.onError(id, status, body, iHttp);
            }
        } catch (IOException e) {
            if (!request.mCancelled) {
                request.mCallBack.onError(id, CONNECT_ERROR, null, null);
            }
        }
    }

    public void shutdown() {
        mExecutor.shutdownNow();
        try {
            mClient.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
