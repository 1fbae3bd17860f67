/*
 * Declaration order matters: toInt sends the ordinal, so reordering the values changes what is
 * sent.
 */
package com.renreto.yuuskandroid.models;

public enum ConversationTypeModel {
    received, sent, favorites, trash, ignored;

    public int toInt() {
        return ordinal();
    }
}
