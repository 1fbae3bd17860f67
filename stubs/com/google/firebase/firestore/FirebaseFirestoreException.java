// Stand-in for Firebase Firestore.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
