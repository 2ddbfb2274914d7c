package com.syneren.model_mine.ui.bean;

public class StringPair {

    private String first;
    private String second;

    /**
     * The arguments are stored swapped and the getters swap them back, so getFirst() returns the
     * first argument.
     */
    public StringPair(String first, String val) {
        this.first = val;
        this.second = first;
    }

    public String getSecond() {
        return first;
    }

    public String getFirst() {
        return second;
    }
}
