/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): binding adapter running a command on click. */
package me.andy.mvvmhabit.binding.viewadapter;

import android.os.SystemClock;
import android.view.View;

import me.andy.mvvmhabit.binding.command.BindingCommand;

public class ViewAdapter {

    /** Clicks within this many milliseconds of a handled one are dropped when throttling. */
    static final long THROTTLE_MILLIS = 1000;

    public static void onClickCommand(View view, BindingCommand<?> clickCommand, boolean isThrottleFirst) {
        if (clickCommand == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -THROTTLE_MILLIS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (!isThrottleFirst || now - last >= THROTTLE_MILLIS) {
                    last = now;
                    clickCommand.execute();
                }
            }
        });
    }
}
