package com.syneren.librarybase.init;

import android.app.Application;

/**
 * Sets up the SDKs that may only start once the user has agreed to the privacy policy; the launch
 * flow calls the four steps in order. None of the modules here needs one yet: push, share and the
 * X5 core set themselves up in their own modules.
 */
public class SdkInitializer {

    private SdkInitializer() {
    }

    /**
     * All four are empty. Keep the order preInit, initCore, initServices, initThirdParty when
     * filling them.
     */
    public static void preInit(Application application) {
    }

    public static void initCore(Application application) {
    }

    public static void initServices(Application application) {
    }

    public static void initThirdParty(Application application) {
    }
}
