/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): a view model whose dialog, navigation and finish requests its screen carries out. */
package me.andy.mvvmhabit.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.trello.rxlifecycle2.LifecycleProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseViewModel<M extends BaseModel> extends AndroidViewModel {

    /** The activity or fragment showing this view model; weak, so a kept view model does not hold it. */
    private WeakReference<LifecycleProvider<?>> screen = new WeakReference<>(null);

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public LifecycleProvider<?> getLifecycleProvider() {
        return screen.get();
    }

    public void showDialog() {
        showDialog("请稍后...");
    }

    public void showDialog(String title) {
        Activity activity = activity();
        if (activity instanceof BaseActivity) {
            activity.runOnUiThread(() -> ((BaseActivity<?, ?>) activity).showDialog(title));
        }
    }

    public void dismissDialog() {
        Activity activity = activity();
        if (activity instanceof BaseActivity) {
            activity.runOnUiThread(((BaseActivity<?, ?>) activity)::dismissDialog);
        }
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Activity activity = activity();
        Intent intent = new Intent(activity != null ? activity : getApplication(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (activity != null) {
            activity.runOnUiThread(() -> activity.startActivity(intent));
        } else {
            getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void finish() {
        Activity activity = activity();
        if (activity != null) {
            activity.runOnUiThread(activity::finish);
        }
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    void attach(LifecycleProvider<?> provider) {
        screen = new WeakReference<>(provider);
    }

    void onLifecycleEvent(Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            onCreate();
        } else if (event == Lifecycle.Event.ON_RESUME) {
            onResume();
        }
    }

    private Activity activity() {
        Object owner = screen.get();
        if (owner instanceof Fragment) {
            owner = ((Fragment) owner).getActivity();
        }
        return owner instanceof Activity ? (Activity) owner : null;
    }

    /** Makes the view model named by the screen class's last generic type argument (BaseViewModel if none). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static BaseViewModel create(ViewModelStoreOwner owner, Application app, Class<?> screenClass) {
        ViewModelProvider provider = new ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(app));
        for (Class<?> c = screenClass; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                Type arg = args[args.length - 1];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) arg)) {
                    return (BaseViewModel) provider.get((Class<? extends ViewModel>) arg);
                }
            }
        }
        return provider.get(BaseViewModel.class);
    }
}
