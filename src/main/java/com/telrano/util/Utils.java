/*
 * Static helpers that turn epoch-millisecond strings into relative-time labels, format money
 * ratios and distances, read resources, assets and manifest meta-data, and query system services
 * for the top task and network state. The methods keep no state of their own. The only shared
 * members are the static SimpleDateFormat and DecimalFormat instances that several methods reuse.
 * The time helpers measure against System.currentTimeMillis at the moment of the call, so their
 * results follow the device clock.
 */
package com.telrano.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.telrano.bean.UserBean;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Utils {

    /**
     * Unit suffixes appended by getDistanct: MI after a plain meter count, KM after a one-decimal
     * kilometer value.
     */
    public static final String MI = "米";
    public static final String KM = "公里";
    /**
     * Millisecond spans used as divisors in the relative-time helpers; DAY is 86,400,000, which
     * still fits in an int.
     */
    public static final int DAY = 24 * 60 * 60 * 1000;// 一天时间毫秒数
    public static final int HOUR = 60 * 60 * 1000;// 一小时时间毫秒数
    public static final int MINITU = 60 * 1000;// 一分钟

    /**
     * urlToFileName appends this suffix as is to a last path segment that lacks a recognized image
     * extension.
     */
    private static final CharSequence WHOLESALE_CONV = "jpg";
    /**
     * Shared formatter used by getCreateTime; it prints date and time down to the second.
     */
    public static final SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Both patterns end with a space, so their formatted output carries a trailing space.
     */
    public static final SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd ");
    public static final SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm ");
    /**
     * One decimal place for kilometer values in getDistanct and formatDistance; for example 2.345
     * gives "2.3".
     */
    static DecimalFormat format_distance = new DecimalFormat("0.0");
    static DecimalFormat format_distance2 = new DecimalFormat("#0.00");

    public static String getCreateTime() {
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * Date-only pattern used by getCurrentDate.
     */
    static SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd");

    public static String getCurrentDate() {
        Date date = new Date(System.currentTimeMillis());
        return sdf4.format(date);
    }

    /**
     * 比例，动态实时比例，全部钱，总项目钱，已完成钱
     *
     * @param t_Money
     * @param all_Money
     * @param a_Money
     * @return
     */
    public static double getRote(double t_Money, double all_Money,
                                 double a_Money) {
        // v is the share of all_Money that t_Money makes up, and dividing a_Money by v scales it
        // by all_Money / t_Money before turning it into a percentage with two decimals. Example:
        // t=50, all=200, a=10 gives v=0.25 and d=40, so 4000.0 is returned.
        double v = t_Money / all_Money;
        double d = a_Money / v;
        return getTwoDouble(d * 100);
    }

    /**
     * 【方法名】 double保留两位小数
     *
     * @param result_value
     * @return
     */
    public static double getTwoDouble(double result_value) {
        double result_db;
        // Math.round rounds the value scaled by 100 to a long, and dividing back restores two
        // decimals: 3.14159 becomes 314, then 3.14.
        result_db = Math.round(result_value * 100);
        return result_db / 100;
    }

    /**
     * 根据views资源id，获取id所对应的Name;
     * @param c
     * @param id
     * @return
     */
    public static String getResourceNameById(Context c, int id) {
        String name = c.getResources().getResourceName(id);
        // Resource names look like "package:type/entry". Only the part after the first '/' is
        // kept, so "com.telrano:id/btn_ok" gives "btn_ok".
        return name != null ? name.substring(name.indexOf("/") + 1) : null;
    }

    /**
     * 根据Assets文件，获取 图片Bitmap
     *
     * @param fileName
     * @param context
     * @return
     */
    public static Bitmap getImageFromAssetsFile(String fileName, Context context) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        // Returns null when the asset cannot be opened, since the IOException is only logged, or
        // when BitmapFactory cannot decode the stream.
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 获取应用的AndroidMainFest的meta-data内的值
     *
     * @param context
     * @param metaKey 所对应的meta-name的名称
     */
    public static String getMetaValue(Context context, String metaKey) {
        // Returns null when either argument is null, the package lookup fails, the manifest has no
        // meta-data, or the key is absent; Bundle.getString also gives null when the value under
        // the key is not a String.
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // if we can't find it in the manifest, just return null
        }

        return apiKey;
    }


    /**
     * 获取新闻时间段
     *
     * @param timeStr
     * @return String
     */
    public static String getPubshTime(String timeStr) {
        // timeStr must hold epoch milliseconds, or Long.parseLong throws NumberFormatException.
        // The age is bucketed by integer division. Example: 90 minutes is 5,400,000 ms; 90 fails
        // the minutes test, and 5,400,000 / HOUR = 1 gives "1小时前".
        Long currentTimeMillis = System.currentTimeMillis();
        Long newsTimeMillis = Long.parseLong(timeStr);
        Long time = currentTimeMillis - newsTimeMillis;
        String invertal = null;
        // A timestamp in the future makes time negative, so it also lands in this first branch.
        if (time / 1000 < 60) {
            invertal = "刚刚";
        } else if (time / Utils.MINITU <= 60) {
            int min = (int) (time / Utils.MINITU);
            invertal = min + "分钟前";
        } else if (time / Utils.HOUR < 24 && time / Utils.HOUR >= 0l) {
            int h = (int) (time / Utils.HOUR);
            invertal = h + "小时前";
        } else if (time / Utils.HOUR >= 24) {
            // For ages of a day or more, a local formatter prints the original timestamp as
            // yyyy-MM-dd.
            Date date = new Date(Long.parseLong(timeStr));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            invertal = sdf.format(date);
        }
        return String.valueOf(invertal);
    }

    /**
     * 获取时间差
     *
     * @param timeDesc
     * @return
     */
    public static final String getTimeDifference(String timeDesc) {
        String s = null;
        // Uses the same buckets as getPubshTime, but empty input gives "未知" and ages of a day or
        // more are shown in whole days.
        if (StringUtil.isEmpty(timeDesc)) {
            s = "未知";
        } else {
            Long currentTimeMillis = System.currentTimeMillis();
            Long newsTimeMillis = Long.parseLong(timeDesc);
            Long time = currentTimeMillis - newsTimeMillis;
            if (time / 1000 < 60) {
                s = "刚刚";
            } else if (time / Utils.MINITU <= 60) {
                int min = (int) (time / Utils.MINITU);
                s = min + "分钟前";
            } else if (time / Utils.HOUR < 24 && time / Utils.HOUR >= 0l) {
                int h = (int) (time / Utils.HOUR);
                s = h + "小时前";
            } else if (time / Utils.HOUR >= 24) {
                // Days are truncated: 50 hours is 180,000,000 ms, and dividing by DAY gives 2, so
                // "2天前".
                int result = (int) (time / Utils.DAY);
                s = result + "天前";
            }
        }
        return s;
    }

    /**
     * 获取Top Activity 值
     *
     * @param context
     * @return
     */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested. Its top activity's class name is returned, or an
        // empty string when the list is null or empty.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am
                .getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            return (runningTaskInfos.get(0).topActivity).getClassName();
        } else {
            return "";
        }
    }

    /**
     * 根据资源id获取Drawable，并按其最小宽高设置边界
     *
     * @param context
     * @param id
     * @return
     */
    public static Drawable getDrawable(Context context, int id) {
        Drawable dr = context.getResources().getDrawable(id);
        // A freshly loaded Drawable has empty bounds, and callers such as
        // TextView.setCompoundDrawables draw with whatever bounds are set, so they are sized to
        // the minimum width and height here.
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        return dr;
    }

    /**
     * 根据图片下载地址，获取本地图片存储的文件名字
     *
     * @param url
     * @return
     */
    public static String urlToFileName(String url) {
        // Keeps the text after the last '/', or the whole string if there is none; trailing empty
        // segments are dropped by split, so "a/b/" yields "b". Names not ending in .jpg, .PNG or
        // .png get WHOLESALE_CONV appended.
        String[] strs = url.split("/");
        String fileName = strs[strs.length - 1];
        if (!fileName.endsWith(".jpg") && !fileName.endsWith(".PNG")
                && !fileName.endsWith(".png")) {
            fileName = strs[strs.length - 1] + WHOLESALE_CONV;
        }
        return fileName;
    }

    /**
     * 将int类型的距离 转换成 带单位的距离字符串
     *
     * @param distance 单位为米
     * @return 转换后的字符串
     */
    public static String getDistanct(Integer distance) {
        String s = null;
        // Only values above 1000 switch to kilometers, so exactly 1000 prints as "1000" plus MI,
        // while 2345 gives 2.345 and then "2.3" plus KM. A null distance throws on unboxing.
        if (distance > 1000) {
            double p = distance / 1000.0;
            s = format_distance.format(p) + KM;
        } else {
            s = distance + MI;
        }
        return s;
    }

    /**
     * 根据经纬度计算两点间距离（公里），任一值为-1时返回-1
     *
     * @param lat1
     * @param lat2
     * @param lon1
     * @param lon2
     * @return
     */
    public static double getDistance(double lat1, double lat2, double lon1,
                                     double lon2) {
        // Arguments come as both latitudes, then both longitudes. A -1 in any of them marks an
        // unknown position and is passed on as -1.0, which formatDistance recognizes.
        if (lat1 == -1 || lat2 == -1 || lon1 == -1 || lon2 == -1) {
            return -1.0;
        }
        double R = 6371;// Radius of earth in KM
        // Haversine formula: degree differences become radians, a is the squared half-chord
        // between the points, and c is the central angle, so R * c is the great-circle distance in
        // kilometers. Points one degree of latitude apart on one meridian give about 111.19 km.
        double dLat = (lat2 - lat1) * Math.PI / 180;
        double dLon = (lon2 - lon1) * Math.PI / 180;
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1 * Math.PI / 180)
                * Math.cos(lat2 * Math.PI / 180) * Math.sin(dLon / 2)
                * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return R * c;
    }

    public static String formatDistance(double distance) {
        // distance is in kilometers. -1.0 gives a placeholder label, and values above 1 show one
        // decimal with "km". Anything up to 1.0 becomes truncated meters: 0.4567 gives "456m" and
        // 1.0 gives "1000m".
        if (distance == -1.0) {
            return "位置距离";
        } else if (distance > 1.0) {
            return format_distance.format(distance) + "km";
        }
        return String.valueOf((int) (distance * 1000)) + "m";
    }

    /**
     * 判断是否认证成功
     *
     * @param backvalue 认证按钮的status值
     * @param value     全部认证通过的值
     * @return boolean
     */
    public static boolean IsAuthSucess(int backvalue, int value) {
        // True only when every bit set in value is also set in backvalue. 7 & 5 is 5, so true; 6 &
        // 5 is 4, so false. A value of 0 always passes.
        return (backvalue & value) == value;
    }

    /**
     * 用backBean 的值更新bean的值
     *
     * @param newBean bean
     * @param oldBean backBean
     */
    public static UserBean updateUserBean(UserBean newBean, UserBean oldBean) {
        // With no newBean, oldBean itself is returned after its own fields are copied onto itself.
        // Only the account and pay-password status come from oldBean, which must not be null.
        if (newBean == null) {
            newBean = oldBean;
        }
        newBean.setAccount(oldBean.getUserAccount());
        newBean.setPayPwdStatus(oldBean.getPayPwdStatus());
        return newBean;
    }

    /**
     * 判断当前的网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // Any failure while reaching the service is logged and reported as not connected. Only the
        // active network's availability is checked.
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * dip转换px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
        // 2.0, 15.3 dp gives 30.6 + 0.5 = 31.1, so 31.
        return (int) (dpValue * scale + 0.5f);
    }
}
