/*
 * Read-only carrier of a reply's status, message and content; content stays a raw Gson JsonElement
 * that each caller converts to its own type.
 */
package com.leo.afbaselibrary.nets.entities;

import com.google.gson.JsonElement;

/**
 * The envelope of every server answer: {"status":200,"message":..,"content":..}.
 */
public class ResultEntity {
    private int status;
    private String message;
    private JsonElement content;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getContent() {
        return content;
    }
}
