/*
 * Lists the home card categories. Each pairs a code string equal to the constant's own name with a
 * Chinese display label. Both properties are var, so they can be reassigned at runtime.
 */
package com.syneren.model_home.ui.enums

enum class CardCategoryEnum constructor(var code: String,var message: String) {

    //提醒通知
    MESSAGE("MESSAGE","提醒通知"),

    //课表
    SCHOOL_TIMETABLE("SCHOOL_TIMETABLE","课表"),

    //我的收藏
    MY_FAVORITE("MY_FAVORITE","我的收藏"),

    //校历
    CALENDAR("CALENDAR","校历"),

    //新的推荐卡片
    NEW_RECOMMENDED_CARD("NEW_RECOMMENDED_CARD","推荐"),

    //我的待办
    MY_AGENCY("MY_AGENCY","我的待办"),

    //一卡通
    E_CARD("E_CARD","一卡通"),

    //轮播图
    BANNER("BANNER","轮播图"),

    //资讯
    INFORMATION("INFORMATION","资讯"),

    //几X控件
    OTHER("OTHER","几X控件")
}
