/*
 * Empty marker class; receivers react to its type, since it carries no fields.
 */
package com.renreto.yuuskandroid.events;

public class AccountStatusUpdatedEvent {
}
