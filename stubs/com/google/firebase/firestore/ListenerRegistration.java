// Stand-in for Firebase Firestore (a Google server): an in-memory store with live queries.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
