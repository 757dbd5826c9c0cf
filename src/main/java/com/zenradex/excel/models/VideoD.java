package com.zenradex.excel.models;

/**
 * The part of the lesson video a quiz belongs to, as sent by the server.
 */
public class VideoD {
    private String videoStart;
    private String videoEnd;

    public VideoD(String videoStart, String videoEnd) {
        this.videoStart = videoStart;
        this.videoEnd = videoEnd;
    }

    public String getVideoStart() {
        return videoStart;
    }

    public String getVideoEnd() {
        return videoEnd;
    }
}
