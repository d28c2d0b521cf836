package com.quexin.pickmedialib;

/**
 * Stand-in for pickmedialib's request (not served here): the kind of media to pick.
 */
public class PickMediaRequest {
    private String mimeType = "*/*";

    public PickMediaRequest image() {
        mimeType = "image/*";
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }
}
