/*
 * Rateable services grouped by the py String; ListBean1 has AppListBean's fields, but score is a
 * boxed Double, so it can be null and unboxing it then throws NullPointerException.
 */
package com.syneren.librarybase.net.entity.mine;

import java.util.List;

import lombok.Getter;

/**
 * 可评价服务（按拼音首字母分组）
 */
@Getter
public class EvaluateServerEntity {
    private List<ListBean> list;

    @Getter
    public static class ListBean {
        private String py;
        private List<ListBean1> list;

        @Getter
        public static class ListBean1 {
            private String applicationCode;
            private String applicationName;
            private String serviceType;
            private String iconPath;
            private String isCommented;
            private Double score;
        }
    }
}
