package com.telrano.util;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Empty checks, input formats, number masks and the date formats the screens show server times in.
 * Server times arrive as "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd" for plain dates).
 */
public class StringUtil {
    /** Message detail. */
    public static final SimpleDateFormat message_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /** Repayment date of a bill, date of a withdrawal row. */
    public static final SimpleDateFormat order_sdf = new SimpleDateFormat("yyyy-MM-dd");
    /** End of a period, written after an sdf_calendar start: "2015.08.01-08.31". */
    public static final SimpleDateFormat pinpin_endtime = new SimpleDateFormat("MM.dd");
    /** Time of a record row. */
    public static final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /** Time of a message row. */
    public static final SimpleDateFormat sdf3 = new SimpleDateFormat("MM-dd HH:mm");
    /** Start of a period. */
    public static final SimpleDateFormat sdf_calendar = new SimpleDateFormat("yyyy.MM.dd");
    /** Full time of a withdrawal. */
    public static final SimpleDateFormat withdraw_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final SimpleDateFormat server_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat server_date = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat bill_date = new SimpleDateFormat("MM月dd日");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(TextView textView) {
        return textView == null || isEmpty(textView.getText());
    }

    /**
     * A server time shown in the given format. Null gives ""; text that is no server time comes
     * back unchanged.
     */
    public static String formatTime(String time, SimpleDateFormat format) {
        if (isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            date = server_time.parse(time);
        } catch (ParseException e) {
            try {
                date = server_date.parse(time);
            } catch (ParseException e2) {
                return time;
            }
        }
        return format.format(date);
    }

    /** Dates of the bill list, e.g. "08月31日". */
    public static String formatTime3(String time) {
        return formatTime(time, bill_date);
    }

    /** Card (or ID) number with all but the first and last four digits starred. */
    public static String ChangeBankNum(String num) {
        if (num == null || num.length() <= 8) {
            return num == null ? "" : num;
        }
        StringBuilder sb = new StringBuilder(num.substring(0, 4));
        for (int i = 8; i < num.length(); i++) {
            sb.append('*');
        }
        return sb.append(num.substring(num.length() - 4)).toString();
    }

    /** Last four digits of a card, e.g. "尾号1234". */
    public static String ChangeBank(String num) {
        if (num == null) {
            return "";
        }
        return "尾号" + (num.length() > 4 ? num.substring(num.length() - 4) : num);
    }

    /** Phone number with the middle starred, e.g. "138****5678". */
    public static String ChangePhoneNum(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** A login password: 6 to 16 characters without spaces. */
    public static boolean PasswordFormat(String pwd) {
        return pwd != null && pwd.matches("\\S{6,16}");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean TelFormat(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
