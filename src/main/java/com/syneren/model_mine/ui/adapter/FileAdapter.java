/*
 * Lists local files with their name and a line giving the last-modified time and the formatted
 * size.
 */
package com.syneren.model_mine.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syneren.librarybase.util.DateFormatHelper;
import com.syneren.model_mine.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.andy.mvvmhabit.util.CacheUtils;

public class FileAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    public FileAdapter(int layoutResId, @Nullable List<File> data) {
        super(layoutResId, data);
    }

    /**
     * Builds a new formatter on each call because SimpleDateFormat is not thread-safe, and renders
     * the epoch-millisecond value in the default time zone.
     */
    public static String formatDate(long fileTime,String pattern){
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = new Date(fileTime);
        return formatter.format(date);
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.ifm_tv, item.getName());
        long lastModified = item.lastModified();
        // The modification time is first turned into a "yyyy-MM-dd HH:mm:ss" string, and that
        // string is then passed to DateFormatHelper.formatDateTime for display; the size comes
        // from CacheUtils.getFormatSize on the byte length.
        helper.setText(R.id.ifm_tv1, String.format("下载时间：%s  大小：%s",DateFormatHelper.getInstance().formatDateTime(formatDate(lastModified, "yyyy-MM-dd HH:mm:ss")),CacheUtils.getFormatSize(item.length())));
    }
}
