// Stand-in for Firebase Firestore.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore store;
    final String collectionPath;
    final String id;

    DocumentReference(FirebaseFirestore store, String collectionPath, String id) {
        this.store = store;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(store, collectionPath + "/" + id + "/" + path);
    }

    public void set(Map<String, Object> data) {
        // Writes at once, returning no Task as the library does.
        store.write(collectionPath, id, data);
    }
}
