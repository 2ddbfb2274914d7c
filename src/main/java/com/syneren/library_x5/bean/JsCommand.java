package com.syneren.library_x5.bean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A command from the page (JsBridge), posted on MessageBus for the web screen: action 1 or 4 echoes
 * the payload to the page, 2 goes back when the payload is "true", 3 makes Back ask the page,
 * 5 fetches the ticket of the application coded in the payload, 6 closes the screen.
 */
@Getter
@AllArgsConstructor
public class JsCommand {
    /**
     * JsBridge does no range check, so any int the page sends is posted.
     */
    private final int action;
    private final String payload;
}
