/*
 * Holds Firestore document snapshots for conversations, starting as an empty mutable list.
 */
package com.renreto.yuuskandroid.models;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

public class ConversationsListModel {
    public List<DocumentSnapshot> conversations = new ArrayList<>();
}
