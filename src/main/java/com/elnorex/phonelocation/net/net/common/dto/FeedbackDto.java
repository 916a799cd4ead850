/*
 * Body of feedback, carrying the user's text as its only JSON key.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class FeedbackDto {
    private String content;

    public FeedbackDto setContent(String content) {
        this.content = content;
        return this;
    }
}
