/*
 * Reads a device serial through reflective calls to the hidden SystemProperties class, and also
 * offers toast and date-formatting helpers. getUniqueId tries ro.serialno first and falls back to
 * getSerialID, which tries ril.serialnumber and then a model-specific property.
 */
package com.telrano.util;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Common {
	public static String getUniqueId()
	{
		String serial = getSerialNumber();

		if (StringUtil.isEmpty(serial)) {
		}
		
		if (StringUtil.isEmpty(serial))
		{
			serial = getSerialID();
		}
		
		return serial;
	}
	
	public static String getSerialNumber() {
		String serialNumber = null;
		try {
			Class clazz = Class.forName("android.os.SystemProperties");
			Method method = clazz.getMethod("get", String.class);
			// get is static, so the receiver passed to invoke is ignored; any reflection failure
			// leaves null.
			serialNumber = (String) method.invoke(clazz, "ro.serialno");
		} catch (Exception e) {
		}
		return serialNumber;
	}
	/**
	 * Toast消息
	 * 
	 * @param context
	 * @param Message
	 */
	public static void showToast(Context context, String Message, int time) {
		Toast.makeText(context, Message, time).show();
	}
	
	/**
	 * 获得硬件序列号
	 * @return
	 */
	public static  String getSerialID() {
		String result = getserialIDNoPhone();
		if (result == null || result.length() <= 0) {
			// An exact, case-sensitive match on the model string picks the tablet-specific
			// property.
			if (Build.MODEL.equals("SM-T210")) {
				result = getserialIDWithSMT210();
			} else {
				result = getserialIDWithPhone();
			}
		}
		return result;
	}

	/**
	 * 通过 ril.serialnumber 获得序列号
	 * 
	 * @return
	 */
	private static String getserialIDNoPhone() {
		String serial = null;

		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ril.serialnumber");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Throwable t) {

		}
		return serial;
	}
	
	 /**      
	  * 获得三星平板硬件序列号，三星平板型号为sm-t210
	  * @return 序列号
	  */
	 private static String getserialIDWithSMT210(){
		 String serial = "unknown";
		 try {
			    Class<?> c =Class.forName("android.os.SystemProperties");
			    // The two-argument get supplies an empty default, so an absent property yields an
			    // empty string and only an exception yields unknown.
			    Method get =c.getMethod("get", String.class, String.class);
			    serial = (String)(get.invoke(c, "sys.serialnumber", ""));
		 } catch (Exception e) {
			    serial ="unknown";
		 }
		 
		 return serial;

	}
	 
	 /**
	  * 获得非三星平板硬件序列号
	  * @return 序列号
	  */
	private static String getserialIDWithPhone() {
		 String serial = "";
		 try {
			    Class<?> c =Class.forName("android.os.SystemProperties");
			    Method get =c.getMethod("get", String.class);
			    serial = (String)(get.invoke(c, "ro.serialno"));
			}

		 catch (Exception e) {
			    // On failure this path returns an empty string, unlike the null from
			    // getSerialNumber.
			    serial = "";
		 } 
		 catch (Throwable t) {
		 }
		return serial;
	}
	
	
	
	//交易流水号
	public static String getMiisonNoData(){
		// Produces 12 digits at one-second resolution, so two calls within the same second return
		// equal strings.
		SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
		return df.format(new Date());
	}
	
	public static String StringtoDate(String text){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// On success the result is Date.toString(), not the yyyy-MM-dd form; unparseable input
			// is returned unchanged.
			Date date = sdf.parse(text);
			text = date.toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return text;
	}
}
