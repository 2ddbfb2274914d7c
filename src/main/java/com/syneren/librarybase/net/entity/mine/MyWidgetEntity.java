/*
 * Groups of widgets; each ListBeanX holds ConfigEntity.ListBean items, so this shape follows that
 * type's fields.
 */
package com.syneren.librarybase.net.entity.mine;

import com.syneren.librarybase.net.entity.ConfigEntity;

import java.util.List;

import lombok.Getter;

/**
 * 我的页面组件分组
 */
@Getter
public class MyWidgetEntity {
    private List<ListBeanX> list;

    @Getter
    public static class ListBeanX {
        private List<ConfigEntity.ListBean> list;
    }
}
