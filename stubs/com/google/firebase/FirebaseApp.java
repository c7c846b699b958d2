package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's app (not served): one app per process.
 */
public final class FirebaseApp {

    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
