/*
 * Generic response envelope: code and message describe the outcome and content carries the typed
 * payload; only getters exist, and subclasses fix T.
 */
package com.syneren.librarybase.net.entity;

/**
 * 接口返回实体：code "40001" 为成功，content 为数据
 */
public class SuccessEntity<T> {
    private String code;
    private String message;
    private T content;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getContent() {
        return content;
    }
}
