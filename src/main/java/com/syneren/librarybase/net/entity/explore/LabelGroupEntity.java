/*
 * One filter group: a code and name plus labelList, whose LabelBean items each pair a labelCode
 * with a labelName.
 */
package com.syneren.librarybase.net.entity.explore;

import java.util.List;

import lombok.Getter;

/**
 * 探索-服务标签分组（筛选条件）
 */
@Getter
public class LabelGroupEntity {
    private String labelGroupCode;
    private String labelGroupName;
    private List<LabelBean> labelList;

    @Getter
    public static class LabelBean {
        private String labelCode;
        private String labelName;
    }
}
