/*
 * Chat message with a numeric id and a list of image strings.
 */
package com.renreto.yuuskandroid.models;

import java.util.List;

public class ChatMessageModel {
    public int id;
    public List<String> images;
}
