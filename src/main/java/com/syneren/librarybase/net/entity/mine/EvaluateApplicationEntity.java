/*
 * Applications open for rating, grouped: each ListBean has a classifyName and its appList.
 * AppListBean keeps isCommented as a String and score as a primitive double, so an unset score
 * reads 0.0.
 */
package com.syneren.librarybase.net.entity.mine;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * 可评价应用（按分类）
 */
@Getter
public class EvaluateApplicationEntity {
    private List<ListBean> list;

    @Getter
    public static class ListBean {
        private String classifyName;
        private List<AppListBean> appList;

        @Getter
        @NoArgsConstructor
        @AllArgsConstructor
        public static class AppListBean {
            private String applicationCode;
            private String applicationName;
            private String serviceType;
            private String iconPath;
            private String isCommented;
            private double score;
        }
    }
}
