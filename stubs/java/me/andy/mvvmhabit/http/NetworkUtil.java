/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): whether a URL can be reached. */
package me.andy.mvvmhabit.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class NetworkUtil {

    /** The server answered (any HTTP status). */
    public static final int NET_CNNT_OK = 1;
    /** No answer within the timeout. */
    public static final int NET_CNNT_TIMEOUT = 2;
    /** The device has no network connection. */
    public static final int NET_NOT_PREPARE = 3;
    /** Bad URL, unknown host, refused connection or other failure. */
    public static final int NET_ERROR = 4;

    private static final int TIMEOUT_SECONDS = 3;
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    /** Probes the URL with a HEAD request; blocking, so call it off the main thread. */
    public static int checkUrl(Context context, String url) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NET_NOT_PREPARE;
            }
        } catch (SecurityException ignored) {
            // without ACCESS_NETWORK_STATE the probe below tells
        }
        try {
            Request request = new Request.Builder().url(url).head().build();
            try (Response ignored = CLIENT.newCall(request).execute()) {
                return NET_CNNT_OK;
            }
        } catch (InterruptedIOException e) {
            return NET_CNNT_TIMEOUT;
        } catch (IOException | IllegalArgumentException e) {
            return NET_ERROR;
        }
    }
}
