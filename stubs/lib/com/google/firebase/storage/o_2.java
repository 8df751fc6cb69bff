// Stand-in for firebase-storage (not served): a task listener, as n_2 hands it on.
package com.google.firebase.storage;

public interface o_2 {
}
