// Stand-in for Firebase Realtime Database: with no server, a read answers an empty snapshot.
package com.google.firebase.database;

public class DatabaseReference {
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // Answers synchronously, unlike Firebase.
        listener.onDataChange(new DataSnapshot());
    }
}
