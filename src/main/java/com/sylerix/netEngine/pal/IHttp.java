package com.sylerix.netEngine.pal;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * The HTTP answer as a transaction sees it: its headers and the cookies it set.
 */
public interface IHttp {

    String getHeaderField(String name);

    List<Cookie> getCookies();
}
