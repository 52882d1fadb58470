// Stand-in for Firebase Realtime Database's DatabaseError: the type passed to
// ValueEventListener.onCancelled. This in-memory database never cancels a listener.
package com.google.firebase.database;

public class DatabaseError {

    DatabaseError() {
    }
}
