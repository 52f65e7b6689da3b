/*
 * Holds an edit field's text and whether it has focus, with plain getters and setters and no other
 * logic.
 */
package com.elmelia.callname.app.jiaoping.bean;

public class EditTextBean {
    private String text;
    private boolean focus;

    public void setText(String text) {
        this.text = text;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public String getText() {
        return text;
    }

    public boolean isFocus() {
        return focus;
    }
}
