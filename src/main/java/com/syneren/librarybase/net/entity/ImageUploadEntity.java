/*
 * Upload response whose result list holds ResultBean entries, each exposing one url String.
 */
package com.syneren.librarybase.net.entity;

import java.util.List;

import lombok.Getter;

/**
 * 图片上传结果
 */
@Getter
public class ImageUploadEntity {
    private List<ResultBean> result;

    @Getter
    public static class ResultBean {
        private String url;
    }
}
