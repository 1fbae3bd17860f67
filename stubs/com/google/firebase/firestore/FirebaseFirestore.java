// Stand-in for Firebase Firestore (a Google server): an in-memory store whose queries filter, order
// and limit, with live listeners called on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();
    final Map<Query, EventListener<QuerySnapshot>> listeners = new ConcurrentHashMap<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    synchronized void write(String collectionPath, String id, Map<String, Object> data) {
        Map<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            collections.put(collectionPath, documents);
        }
        documents.put(id, new LinkedHashMap<>(data));
        for (Map.Entry<Query, EventListener<QuerySnapshot>> listener : listeners.entrySet()) {
            // Reruns every listener on this collection after any write, even when its results did
            // not change, where the library only reports changes.
            if (listener.getKey().path.equals(collectionPath)) {
                listen(listener.getKey(), listener.getValue());
            }
        }
    }

    synchronized void listen(final Query query, final EventListener<QuerySnapshot> listener) {
        listeners.put(query, listener);
        final QuerySnapshot snapshot = query.run();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.get(query) == listener) {
                    listener.onEvent(snapshot, null);
                }
            }
        });
    }
}
