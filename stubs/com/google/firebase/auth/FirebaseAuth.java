// Stand-in for Firebase Authentication (a Google sign-in service).
package com.google.firebase.auth;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private String token;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public void signInWithCustomToken(String token) {
        // Stores it unchecked; the library returns a Task.
        this.token = token;
    }

    public void signOut() {
        token = null;
    }

    public String getToken() {
        return token;
    }
}
