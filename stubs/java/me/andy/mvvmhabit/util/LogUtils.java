/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): the log, over android.util.Log. */
package me.andy.mvvmhabit.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, text(msg));
    }

    public static void w(Object msg) {
        Log.w(TAG, text(msg));
    }

    /** Logs a JSON object or array indented; other text as it is. */
    public static void json(String tag, String json) {
        String text = json;
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException | NullPointerException ignored) {
            // not JSON: logged as it is
        }
        Log.d(tag, String.valueOf(text));
    }

    private static String text(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }
}
