/*
 * Carries two strings, act and words, together in one object. Either may be null, since the
 * constructor does not check them.
 */
package com.norsalia.users.event;

public class GetTbkCodeEvent {
    private String act;
    private String words;

    public GetTbkCodeEvent(String act, String words) {
        this.act = act;
        this.words = words;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
