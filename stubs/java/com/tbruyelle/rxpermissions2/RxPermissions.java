/** Stand-in for RxPermissions 2 (not served): asks the system through a headless fragment and emits whether all were granted. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** On subscription: true at once when all are granted, else asks and emits the answer (true only if all granted). Subscribe on the main thread. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    return holder().ask(permissions);
                }
            }
            return Observable.just(true);
        });
    }

    private Holder holder() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Holder holder = (Holder) fm.findFragmentByTag(TAG);
        if (holder == null) {
            holder = new Holder();
            fm.beginTransaction().add(holder, TAG).commitNow();
        }
        return holder;
    }

    /** Receives the system's answer for the requests it made. */
    public static class Holder extends Fragment {
        private final SparseArray<PublishSubject<Boolean>> pending = new SparseArray<>();
        private int nextCode = 1;

        Observable<Boolean> ask(String[] permissions) {
            PublishSubject<Boolean> answer = PublishSubject.create();
            int code = nextCode++ & 0xff;
            pending.put(code, answer);
            requestPermissions(permissions, code);
            return answer;
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] results) {
            PublishSubject<Boolean> answer = pending.get(code);
            if (answer == null) return;
            pending.remove(code);
            boolean all = results.length > 0;
            for (int r : results) all &= r == PackageManager.PERMISSION_GRANTED;
            answer.onNext(all);
            answer.onComplete();
        }
    }
}
