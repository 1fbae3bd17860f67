/*
 * Conversation shape for Firebase data, pairing a key and a seen flag with the other user and the
 * last message.
 */
package com.renreto.yuuskandroid.models.firebase;

import com.renreto.yuuskandroid.models.ChatMessageModel;
import com.renreto.yuuskandroid.models.UserModel;

public class FirConversationModel {
    public String idKey;
    public boolean wasSeen;
    public UserModel targetUserModel;
    public ChatMessageModel lastMessage;
}
