/*
 * Describes one dialog button; with a null action, a tap in MessagesHelper only runs the after-tap
 * step.
 */
package com.renreto.yuuskandroid.models;

public class ButtonModel {
    public String text;
    public int drawable;
    public Runnable action;

    public ButtonModel(String text, int drawable, Runnable action) {
        this.text = text;
        this.drawable = drawable;
        this.action = action;
    }
}
