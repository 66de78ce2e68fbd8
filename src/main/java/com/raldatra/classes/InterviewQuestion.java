/*
 * Plain holder pairing a question with its answer under a numeric id.
 */
package com.raldatra.classes;

/**
 * Holds one interview question and its answer, read from the assets.
 */
public class InterviewQuestion {
    private long id;
    /**
     * Question and answer are null until set, and the class adds no checks.
     */
    private String question;
    private String answer;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
