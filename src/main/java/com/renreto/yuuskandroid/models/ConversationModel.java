/*
 * Conversation entry that the conversations API call deserializes into a list.
 */
package com.renreto.yuuskandroid.models;

import java.util.List;

public class ConversationModel {
    public int idconv;
    public String message;
    public List<String> images;
}
