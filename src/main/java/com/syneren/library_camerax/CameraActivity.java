/*
 * Runs the system camera for one shot into a private file and answers with that file's path. The
 * path is saved across recreation, so a recreated activity can still answer.
 */
package com.syneren.library_camerax;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.syneren.library_camerax.util.CameraParam;

import java.io.File;

/**
 * Takes one picture with the system camera into the app's files and answers with its path
 * ({@link CameraParam#PICTURE_PATH_KEY}); cancelled when there is no camera or no picture.
 */
public class CameraActivity extends Activity {
    public static final String EXTRA_FRONT = "front";
    private static final String KEY_FILE = "file";
    /**
     * The target file; restored from KEY_FILE when the activity is recreated.
     */
    private File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the camera was open: keep the old target and wait for its result instead
        // of launching again.
        if (savedInstanceState != null) {
            picture = new File(savedInstanceState.getString(KEY_FILE));
            return;
        }
        File dir = new File(getFilesDir(), "camera");
        dir.mkdirs();
        // Names differ by millisecond, so each shot gets its own file.
        picture = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // getUriForFile throws unless a FileProvider has this authority; the write grant lets the
        // camera app write through the URI.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", picture))
                .putExtra("android.intent.extras.CAMERA_FACING", getIntent().getBooleanExtra(EXTRA_FRONT, false) ? 1 : 0)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(capture, 1);
        } catch (ActivityNotFoundException e) {
            // No camera app: finish with no answer, so the caller gets RESULT_CANCELED.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FILE, picture.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing or empty file has length 0, so an OK without a picture also ends cancelled.
        if (resultCode == RESULT_OK && picture.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra(CameraParam.PICTURE_PATH_KEY, picture.getPath()));
        }
        finish();
    }
}
