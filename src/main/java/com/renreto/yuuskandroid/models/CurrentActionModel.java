/*
 * Two-value enum that tells a login flow from a signup flow.
 */
package com.renreto.yuuskandroid.models;

public enum CurrentActionModel {
    login, signup
}
