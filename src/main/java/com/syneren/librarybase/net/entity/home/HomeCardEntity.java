package com.syneren.librarybase.net.entity.home;

import lombok.Getter;

/**
 * 首页卡片（cardCategory 为 CardCategoryEnum 的 code）
 */
@Getter
public class HomeCardEntity {
    /**
     * Kept as the raw code text; an unknown code is not rejected here.
     */
    private String cardCategory;
}
