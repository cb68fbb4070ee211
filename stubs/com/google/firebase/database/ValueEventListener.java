// Stand-in for Firebase Realtime Database: the answer to a read.
package com.google.firebase.database;

public interface ValueEventListener {
    /**
     * Lacks Firebase's onCancelled.
     */
    void onDataChange(DataSnapshot snapshot);
}
