package com.elvirio.android.util;

import org.json.JSONException;
import org.json.JSONTokener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 判断是否为空。
     * True for null, and for any value whose toString() is blank or the text "null" (the server
     * and optString put "null" in place of missing fields). Takes Object so that msg.obj and
     * boxed ints can be checked too.
     */
    public static boolean isNull(Object obj) {
        if (obj == null) {
            return true;
        }
        String str = obj.toString().trim();
        // Blank text and "null" in any case count as empty, so " NULL " is true while "0" is
        // false.
        return str.length() == 0 || "null".equalsIgnoreCase(str);
    }

    /**
     * 规范化服务器返回的JSON文本。
     * Returns the text ready for new JSONObject(...): surrounding whitespace and a leading byte
     * order mark are removed, a body sent as a quoted JSON string is unwrapped, and any text
     * before the first '{' or '[' (or after the matching last '}' or ']') is dropped. Text with no
     * brace at all is returned trimmed. Null gives "", so callers end up in their JSONException
     * path.
     */
    public static String formatJSON(String json) {
        if (json == null) {
            return "";
        }
        String str = json.trim();
        // Strip any BOMs the server or a proxy may have put in front of the body.
        while (str.length() > 0 && str.charAt(0) == '\uFEFF') {
            str = str.substring(1).trim();
        }
        // A body sent as a JSON string literal ("{\"result\":...}") is unwrapped first.
        if (str.length() > 1 && str.charAt(0) == '"' && str.charAt(str.length() - 1) == '"') {
            try {
                // JSONTokener decodes the escapes, so "{\"a\":1}" in quotes becomes {"a":1}. The
                // recursive call unwraps quoting that has been applied more than once.
                Object value = new JSONTokener(str).nextValue();
                if (value instanceof String) {
                    return formatJSON((String) value);
                }
            } catch (JSONException e) {
                // not a valid string literal: fall through and use the text as it is
            }
        }
        int objStart = str.indexOf('{');
        int arrStart = str.indexOf('[');
        int start;
        char close;
        if (objStart < 0 && arrStart < 0) {
            return str;
        } else if (objStart < 0 || (arrStart >= 0 && arrStart < objStart)) {
            start = arrStart;
            close = ']';
        } else {
            start = objStart;
            close = '}';
        }
        int end = str.lastIndexOf(close);
        // When no closing bracket follows the start, the rest of the text is returned unbalanced,
        // and the caller's parse then fails.
        if (end < start) {
            return str.substring(start);
        }
        return str.substring(start, end + 1);
    }

    /**
     * 按格式格式化日期，date为null时返回""
     */
    public static String format(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat is created on every call because the class is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 按格式将字符串转为日期，无法解析时返回null
     */
    public static Date stringToDate(String pattern, String str) {
        // isNull also rejects the literal text "null", which therefore gives null rather than a
        // ParseException.
        if (isNull(str)) {
            return null;
        }
        try {
            // parse matches from the start and ignores trailing text. The default lenient mode
            // rolls fields that are out of range, such as month 13, over into the next unit.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str.trim());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
