/*
 * Immutable event carrying one message string, read back through getMessage.
 */
package com.renreto.yuuskandroid.events;

public class NotificationMessageEvent {
    private final String message;

    public NotificationMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
