package com.obnorex.whocalled;

/**
 * One comment on a number: its text and its type (an index into U.threads).
 */
public class Comment {
    String text;
    int thread;

    public Comment(String text, int thread) {
        this.text = text;
        this.thread = thread;
    }
}
