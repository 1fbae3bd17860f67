/*
 * Event carrying one mutable action string, set at construction.
 */
package com.renreto.yuuskandroid.events;

public class ActionEvent {
    public String action;

    public ActionEvent(String action) {
        this.action = action;
    }
}
