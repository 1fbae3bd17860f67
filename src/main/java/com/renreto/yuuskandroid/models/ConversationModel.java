package com.renreto.yuuskandroid.models;

import java.util.List;

public class ConversationModel {
    public int idconv;
    public int userId;
    public String name;
    public String message;
    public List<String> images;
}
