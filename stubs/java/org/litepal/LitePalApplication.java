/** Stand-in for LitePal's LitePalApplication (LitePal is not served here): an Application that records itself as the context. */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context context;

    public LitePalApplication() {
        context = this;
    }

    /** The running application; the database is opened on it. */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("the application class does not extend LitePalApplication");
        }
        return context;
    }
}
