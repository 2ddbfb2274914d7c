package com.syneren.librarybase.util;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Code scanning.
 */
public class ScanHelper {

    /** A scanned code's text, posted on MessageBus. */
    @Getter
    @AllArgsConstructor
    public static class Result {
        private final String content;
    }
}
