/*
 * Payload of the chatInfo API call, holding one seen flag.
 */
package com.renreto.yuuskandroid.models;

public class ChatInfoModel {
    public boolean isSeen;
}
