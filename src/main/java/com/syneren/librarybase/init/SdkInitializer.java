package com.syneren.librarybase.init;

import android.app.Application;

/**
 * Sets up the SDKs that may only start once the user has agreed to the privacy policy; the launch
 * flow calls the four steps in order. Of the joined modules none needs one yet (push, share and
 * the X5 core come with their modules), so the steps are where those modules add theirs.
 */
public class SdkInitializer {

    private SdkInitializer() {
    }

    public static void preInit(Application application) {
    }

    public static void initCore(Application application) {
    }

    public static void initServices(Application application) {
    }

    public static void initThirdParty(Application application) {
    }
}
