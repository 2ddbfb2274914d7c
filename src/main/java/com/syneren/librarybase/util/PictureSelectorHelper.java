/*
 * Opens the PictureSelector library on either the camera or the image gallery of a
 * FragmentActivity. Both flows compress the image and crop it to a fixed 5:7 frame. Results return
 * to that activity's onActivityResult under request code 909 for the camera and 188 for the
 * gallery.
 */
package com.syneren.librarybase.util;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import me.andy.mvvmhabit.engine.GlideEngine;

/**
 * 相册选择助手
 */
public class PictureSelectorHelper {

    private static class InstanceHolder {
        private static final PictureSelectorHelper INSTANCE = new PictureSelectorHelper();
    }

    public static PictureSelectorHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The camera flow takes one captured image, compresses it unless it is under 100 KB, and crops
     * it to 5:7. The crop frame keeps its shape but can be zoomed.
     */
    public void openCamera(FragmentActivity context) {
        PictureSelector.create(context)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.getInstance())
                .compress(true)//启用压缩
                .minimumCompressSize(100)
                .synOrAsy(true)//是否开启同步或异步压缩
                .enableCrop(true)//启用裁剪
                .withAspectRatio(5, 7)
                .hideBottomControls(true)//隐藏底部控件
                .isGif(false)//是否展示Gif
                .freeStyleCropEnabled(false)//裁剪框时候可任意拖动
                .circleDimmedLayer(false)//圆形裁剪
                .showCropFrame(true)//是否显示裁剪边框,默认true
                .showCropGrid(true)//是否显示裁剪网格,默认true
                .scaleEnabled(true)//裁剪是否可缩放
                .forResult(909);
    }

    /**
     * The gallery shows four thumbnails per row plus a camera tile. Although maxSelectNum is 2,
     * selection mode 1 lets the user pick one image. That image then gets the same crop and
     * compression as the camera flow.
     */
    public void openGallery(FragmentActivity context) {
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.getInstance())//选择或预览图片时使用的图片加载引擎
                .maxSelectNum(2)//最大图片选择数量
                .minSelectNum(1)//最小选择数量
                .imageSpanCount(4)//每行显示个数
                .selectionMode(1)// 单选
                .previewImage(true)//是否可预览图片
                .isCamera(true)//是否显示拍照按钮
                .isZoomAnim(true)//图片列表点击 缩放效果 默认true
                .enableCrop(true)//是否裁剪
                .compress(true)
                .withAspectRatio(5, 7)
                .hideBottomControls(true)
                .isGif(false)//是否显示gif图片
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .minimumCompressSize(100)//小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .scaleEnabled(true)
                .forResult(188);//结果码
    }
}
