/** Stand-in for the MVVM base library me.andy.mvvmhabit (not served here): binding adapter loading an image through Glide. */
package me.andy.mvvmhabit.binding.viewadapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageViewAdapter {

    /** Loads a URL, file or resource id; placeholderRes and size are ignored when 0. */
    public static void setImage(ImageView imageView, Object source, int placeholderRes, int size) {
        RequestOptions options = new RequestOptions();
        if (placeholderRes != 0) {
            options = options.placeholder(placeholderRes).error(placeholderRes);
        }
        if (size > 0) {
            options = options.override(size, size);
        }
        Glide.with(imageView).load(source).apply(options).into(imageView);
    }
}
