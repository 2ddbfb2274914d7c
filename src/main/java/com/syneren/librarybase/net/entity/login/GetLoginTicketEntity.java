/*
 * Fixes SuccessEntity's payload to ContentBean, so getContent() returns it directly and its
 * getTicket() yields the ticket String.
 */
package com.syneren.librarybase.net.entity.login;

import com.syneren.librarybase.net.entity.SuccessEntity;

import lombok.Getter;

/**
 * 校验结果，content 带换绑所用的 ticket
 */
public class GetLoginTicketEntity extends SuccessEntity<GetLoginTicketEntity.ContentBean> {

    @Getter
    public static class ContentBean {
        private String ticket;
    }
}
