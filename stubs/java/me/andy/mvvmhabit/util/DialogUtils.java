/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): the loading dialog's builder. */
package me.andy.mvvmhabit.util;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogUtils {

    /** A spinner with the title as its message (none when null). */
    public static MaterialDialog.Builder loadingDialog(Context context, String title, boolean cancelable) {
        return new MaterialDialog.Builder(context).content(title).progress(true, 0).cancelable(cancelable);
    }
}
