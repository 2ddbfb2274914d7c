/** Stand-in for OkGo 3's FileCallback (not served): streams the body into destDir/fileName, reporting progress on the main thread. */
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends Callback<File> {
    private static final long PROGRESS_INTERVAL_NANOS = 100_000_000L;
    private final String destDir;
    private final String fileName;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws IOException {
        // OkGo falls back to a default download folder when destDir is empty, and to a name taken
        // from the response when fileName is empty. This stub does neither and uses both as given.
        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
        File file = new File(dir, fileName);
        ResponseBody body = response.body();
        long total = body.contentLength();
        long done = 0;
        long last = System.nanoTime();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (System.nanoTime() - last >= PROGRESS_INTERVAL_NANOS) {
                    last = System.nanoTime();
                    post(new Progress(done, total));
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        post(new Progress(done, done));
        return file;
    }

    private void post(Progress progress) {
        main.post(() -> downloadProgress(progress));
    }
}
