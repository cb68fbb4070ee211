// Stand-in for Firebase Realtime Database: a node of the answer, here always an empty one.
package com.google.firebase.database;

import java.util.ArrayList;

public class DataSnapshot {
    private final ArrayList<DataSnapshot> children = new ArrayList<>();

    public Iterable<DataSnapshot> getChildren() {
        return children;
    }

    public String getKey() {
        return null;
    }

    public Object getValue() {
        return null;
    }
}
