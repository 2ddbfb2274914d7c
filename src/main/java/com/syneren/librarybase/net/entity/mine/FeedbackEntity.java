/*
 * Feedback history: a list of ListBean, each with feedbackCode, title, createTime, dealStatus,
 * description and contact, all Strings read through Lombok getters.
 */
package com.syneren.librarybase.net.entity.mine;

import java.util.List;

import lombok.Getter;

/**
 * 意见反馈列表
 */
@Getter
public class FeedbackEntity {
    private List<ListBean> list;

    @Getter
    public static class ListBean {
        private String feedbackCode;
        private String title;
        private String createTime;
        private String dealStatus;
        private String description;
        private String contact;
    }
}
