package com.syneren.model_pay.entity;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A payment's outcome, posted on MessageBus; the web screen hands it to the page as
 * axinfuPayComplete(orderId, amount, status), so every value is a number.
 */
@Getter
@AllArgsConstructor
public class PayResult {
    /**
     * All three are numbers, so they go into the script unquoted: 20240001, 0.01, 1 give
     * axinfuPayComplete(20240001,0.01,1).
     */
    private final long orderId;
    private final double amount;
    private final int status;
}
