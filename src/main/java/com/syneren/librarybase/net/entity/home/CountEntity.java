package com.syneren.librarybase.net.entity.home;

import java.util.List;

import lombok.Getter;

/**
 * 消息数量（按消息类别）
 */
@Getter
public class CountEntity {
    private List<CountListBean> countList;

    @Getter
    public static class CountListBean {
        private String messageCategory;
        private int notDeal;
        private int notRead;
    }
}
