// Stand-in for Firebase Firestore.
package com.google.firebase.firestore;

import com.google.gson.Gson;

import java.util.Map;

public class DocumentSnapshot {
    private static final Gson gson = new Gson();
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /**
     * Reads a top-level key only; Firestore also resolves dotted paths.
     */
    public Object get(String field) {
        return data.get(field);
    }

    public <T> T toObject(Class<T> valueType) {
        return gson.fromJson(gson.toJsonTree(data), valueType);
    }
}
