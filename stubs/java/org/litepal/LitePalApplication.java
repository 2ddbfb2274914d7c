/** Stand-in for LitePal's LitePalApplication (LitePal is not served here): an Application that records itself as the context. */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    /** Set by the constructor, or by LitePal.initialize for an application that extends another class. */
    static Context context;

    public LitePalApplication() {
        context = this;
    }

    /** The running application; the database is opened on it. */
    public static Context getContext() {
        if (context == null) {
            // LitePal throws its own GlobalException here; this stub throws IllegalStateException.
            throw new IllegalStateException("the application neither extends LitePalApplication nor calls LitePal.initialize");
        }
        return context;
    }
}
