package com.quexin.pickmedialib;

/**
 * Stand-in for pickmedialib's picked item (not served here): the file path of what was picked.
 */
public class MediaModel {
    private final String path;

    public MediaModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
