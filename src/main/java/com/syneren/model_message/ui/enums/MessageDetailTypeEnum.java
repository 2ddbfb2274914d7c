package com.syneren.model_message.ui.enums;

/**
 * The lists of the message detail page. The first three are affairs (deal mode), the others
 * messages; code is what the server takes as dealStatus or messageCategory, title names the tab.
 */
public enum MessageDetailTypeEnum {
    /**
     * The title is the tab text; the code goes to the server.
     */
    WAIT_TO_DEAL("WAIT_TO_DEAL", "待办"),
    DEALT("DEALT", "已办"),
    INITIATED("INITIATED", "我发起的"),
    WAIT_TO_READ("WAIT_TO_READ", "全部"),
    /**
     * UNREAD and READ share WAIT_TO_READ as code, so only the constant, not the code, tells the
     * three message lists apart.
     */
    UNREAD("WAIT_TO_READ", "未读"),
    READ("WAIT_TO_READ", "已读");

    private final String code;
    private final String title;

    MessageDetailTypeEnum(String code, String title) {
        this.code = code;
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
