// Stand-in for Firebase Firestore.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore store;
    final String path;
    final List<Object[]> filters = new ArrayList<>();
    final List<Object[]> orders = new ArrayList<>();
    int limit = Integer.MAX_VALUE;

    Query(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public Query whereEqualTo(String field, Object value) {
        // Adds to this query and returns it, where the library leaves the query unchanged and
        // returns a new one.
        filters.add(new Object[]{field, value});
        return this;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        orders.add(new Object[]{field, direction});
        return this;
    }

    public Query limit(long limit) {
        this.limit = (int) limit;
        return this;
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        store.listen(this, listener);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                store.listeners.remove(Query.this);
            }
        };
    }

    QuerySnapshot run() {
        List<DocumentSnapshot> result = new ArrayList<>();
        Map<String, Map<String, Object>> documents = store.collections.get(path);
        if (documents != null) {
            for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                boolean matches = true;
                for (Object[] filter : filters) {
                    Object value = document.getValue().get((String) filter[0]);
                    matches &= value != null && value.equals(filter[1]);
                }
                if (matches) {
                    result.add(new DocumentSnapshot(document.getKey(), document.getValue()));
                }
            }
        }
        Collections.sort(result, new Comparator<DocumentSnapshot>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                for (Object[] order : orders) {
                    Comparable<Object> x = (Comparable<Object>) a.get((String) order[0]);
                    Object y = b.get((String) order[0]);
                    // Missing fields sort first here; the library leaves such documents out of an
                    // ordered query.
                    int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                    if (c != 0) {
                        return order[1] == Direction.DESCENDING ? -c : c;
                    }
                }
                return 0;
            }
        });
        return new QuerySnapshot(result.subList(0, Math.min(limit, result.size())));
    }
}
