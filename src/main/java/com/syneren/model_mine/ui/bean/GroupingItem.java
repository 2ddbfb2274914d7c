/*
 * Holds the data of one tappable tile for MineGroupingAdapter: title, icon, route, type, config,
 * tint colour and tag type. The showNext and badgeShow arguments are accepted by both constructors
 * but never stored. The shorter constructor leaves tintColor null, and the adapter then skips
 * tinting.
 */
package com.syneren.model_mine.ui.bean;

import com.syneren.librarybase.net.entity.ConfigEntity;

public class GroupingItem {


    /**
     * 标题
     */
    private String title;

    /**
     * icon
     */
    private Object icon;

    /**
     * 路由
     */
    private String route;

    /**
     * 代码
     */
    private Object type;
    /**
     * When present and there is no route, the adapter opens the tile through
     * ApplicationConfigStore.
     */
    private ConfigEntity.ListBean config;

    /**
     * A colour string that Color.parseColor can read, or null or empty for no tint.
     */
    private String tintColor;

    /**
     * 角标
     */
    private String tagType;

    /**
     * The full form, storing everything except showNext and badgeShow.
     */
    public GroupingItem(String title, Object icon, String route, boolean showNext, boolean badgeShow, Object type, ConfigEntity.ListBean config, String tintColor, String tagType) {
        this.title = title;
        this.icon = icon;
        this.route = route;
        this.type = type;
        this.config = config;
        this.tintColor = tintColor;
        this.tagType = tagType;
    }

    /**
     * Returned as Object, but the adapter casts it to String, so callers should store a String or
     * null.
     */
    public Object getType() {
        return type;
    }

    public String getTintColor() {
        return tintColor;
    }

    /**
     * Passed unchanged to ImageLoader, so it may hold any source that loader accepts.
     */
    public Object getIcon() {
        return icon;
    }

    public String getRoute() {
        return route;
    }

    public ConfigEntity.ListBean getConfig() {
        return config;
    }

    public String getTitle() {
        return title;
    }

    public String getTagType() {
        return tagType;
    }

    /**
     * The same as the first constructor, except that tintColor stays null.
     */
    public GroupingItem(String title, Object icon, String route, boolean showNext, boolean badgeShow, Object type, ConfigEntity.ListBean config, String tagType) {
        this.title = title;
        this.icon = icon;
        this.route = route;
        this.type = type;
        this.config = config;
        this.tagType = tagType;
    }
}
