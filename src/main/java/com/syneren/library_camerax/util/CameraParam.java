package com.syneren.library_camerax.util;

import android.app.Activity;
import android.content.Intent;

import com.syneren.library_camerax.CameraActivity;

/**
 * How the camera is opened: {@link Builder#open()} starts it for a result under {@link #REQUEST_CODE},
 * which carries the picture's file path as {@link #PICTURE_PATH_KEY}.
 */
public class CameraParam {
    /**
     * The caller matches this code in onActivityResult to read PICTURE_PATH_KEY.
     */
    public static final int REQUEST_CODE = 4112;
    public static final String PICTURE_PATH_KEY = "picture_path_key";

    public static class Builder {
        private Activity activity;
        /**
         * Defaults to false, which opens the back camera.
         */
        private boolean front;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** true: the front camera. */
        public Builder setCameraAroundState(boolean front) {
            this.front = front;
            return this;
        }

        /** The system camera shows its own flash switch, so there is nothing to set here. */
        public Builder setEnableFlag(boolean enableFlag) {
            return this;
        }

        /**
         * setActivity must come first. With no activity, open() throws NullPointerException.
         */
        public void open() {
            activity.startActivityForResult(new Intent(activity, CameraActivity.class)
                    .putExtra(CameraActivity.EXTRA_FRONT, front), REQUEST_CODE);
        }
    }
}
