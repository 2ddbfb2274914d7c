package com.syneren.librarybase.sqlite.litepal.explore;

import org.litepal.crud.LitePalSupport;

import lombok.Getter;
import lombok.Setter;

/**
 * 探索-标签
 */
@Getter
@Setter
public class LabelContentListLitePal extends LitePalSupport {
    private String labelGroupCode;
    private String labelName;
    private String labelCode;
    private String isSelect;
}
