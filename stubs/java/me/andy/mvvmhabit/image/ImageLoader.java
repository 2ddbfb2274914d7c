/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): image loading, handed on to Glide. */
package me.andy.mvvmhabit.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Loads a URL, file, Uri or resource id; the placeholder (0: none) also shows on failure. */
    public void loadImage(Context context, Object source, ImageView imageView, int placeholder) {
        load(context, source, imageView, placeholder, placeholder);
    }

    public void loadResource(Context context, int resId, ImageView imageView, int placeholder) {
        loadImage(context, resId, imageView, placeholder);
    }

    /** errorRes (0: none) shows when the load fails. */
    public void loadUrl(Context context, String url, ImageView imageView, int placeholder, int errorRes) {
        load(context, url, imageView, placeholder, errorRes);
    }

    private void load(Context context, Object source, ImageView imageView, int placeholder, int errorRes) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (errorRes != 0) {
            options = options.error(errorRes);
        }
        Glide.with(context != null ? context : imageView.getContext()).load(source).apply(options).into(imageView);
    }
}
