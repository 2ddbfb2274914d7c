package com.syneren.librarybase.sqlite.litepal.explore;

import org.litepal.crud.LitePalSupport;

import lombok.Getter;
import lombok.Setter;

/**
 * 探索-标签分组
 */
@Getter
@Setter
public class LabelHeaderListLitePal extends LitePalSupport {
    private String labelGroupCode;
    private String labelGroupName;
}
