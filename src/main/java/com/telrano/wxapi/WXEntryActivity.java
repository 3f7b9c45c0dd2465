/*
 * Empty subclass of the social library's WXCallbackActivity that inherits all its behavior.
 */
package com.telrano.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
