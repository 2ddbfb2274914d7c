/*
 * Message counts by category: countList holds CountListBean items, each with a messageCategory and
 * its notDeal and notRead numbers, with every getter written by hand.
 */
package com.syneren.librarybase.net.entity.home;

import java.util.List;

/**
 * 消息数量（按消息类别）；getters written out, since Kotlin callers do not see Lombok's
 */
public class CountEntity {
    private List<CountListBean> countList;

    public List<CountListBean> getCountList() {
        return countList;
    }

    public static class CountListBean {
        private String messageCategory;
        /**
         * Being int, notDeal and notRead hold 0 rather than null when unset.
         */
        private int notDeal;
        private int notRead;

        public String getMessageCategory() {
            return messageCategory;
        }

        public int getNotDeal() {
            return notDeal;
        }

        public int getNotRead() {
            return notRead;
        }
    }
}
