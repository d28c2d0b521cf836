package com.quexin.pickmedialib;

import java.util.List;

/**
 * Stand-in for pickmedialib's pick result (not served here): success and the picked items.
 */
public class MediaPickResult {
    private final List<MediaModel> data;

    public MediaPickResult(List<MediaModel> data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return !data.isEmpty();
    }

    public List<MediaModel> getData() {
        return data;
    }
}
