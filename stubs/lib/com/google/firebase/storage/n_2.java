// Stand-in for firebase-storage (not served): the listener-raising hook of its tasks, under the name the app's merged callbacks implement.
package com.google.firebase.storage;

public interface n_2 {
    void b(Object snapshot, o_2 listener);
}
