package com.zenradex.excel.models;

/**
 * A quiz of a lesson. type is the quiz kind as text ("1" single choice ... "9" reorder pictures);
 * date holds the question, time limit and answers.
 */
public class Quiz {
    private int id;
    private String linkedVideoId;
    private String type;
    private String hint;
    private VideoD video;
    private String textContent;
    private QuizDate date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLinkedVideoId(String linkedVideoId) {
        this.linkedVideoId = linkedVideoId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public VideoD getVideo() {
        return video;
    }

    public void setVideo(VideoD video) {
        this.video = video;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public QuizDate getDate() {
        return date;
    }

    public void setDate(QuizDate date) {
        this.date = date;
    }
}
