/*
 * One entry of the common-question list: a question and its answer, filled by XmlReader from the
 * XML file shipped in assets.
 */
package com.cyvenor.gamesdk.entity;

public class CommonQuestionInfo {

    private String question;
    private String answer;

    public CommonQuestionInfo() {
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
