/*
 * Immutable value read by StepView: state, score and label are fixed in the constructor and only
 * read back. StepView tests only state == 1, so any other state draws grey.
 */
package com.brarovik.cleanmanage.view.step;

/**
 * One day of the sign-in row. state 1 is today or a day already signed, -1 a day still ahead;
 * score is the day's reward and label its date text.
 */
public class StepBean {

    private int state;
    private int score;
    private String label;

    public StepBean(int state, int score, String label) {
        this.state = state;
        this.score = score;
        this.label = label;
    }

    public int getState() {
        return state;
    }

    public int getScore() {
        return score;
    }

    public String getLabel() {
        return label;
    }
}
