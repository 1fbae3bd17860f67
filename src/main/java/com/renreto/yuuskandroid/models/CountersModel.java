/*
 * Two integer counters, stored inside SettingsModel and persisted with it.
 */
package com.renreto.yuuskandroid.models;

public class CountersModel {
    public int conversationsRead;
    public int conversationsWrite;
}
