/*
 * Lazily obtains the shared Firebase database and turns on disk persistence once, since
 * persistence must be enabled before the instance is first used; later calls return the stored
 * instance.
 */
package com.jallaza.rakib.passwordmanager.pro.Class;

import com.google.firebase.database.FirebaseDatabase;

public class FirebaseDatabaseInitialize {
    public static FirebaseDatabase firebaseDatabase;
    public static boolean calledAlready = false;


    public static FirebaseDatabase FireBaseDatabase() {
        if (firebaseDatabase == null && calledAlready == false) {
            firebaseDatabase = FirebaseDatabase.getInstance();
            firebaseDatabase.setPersistenceEnabled(true);
            calledAlready = true;
        }
        return firebaseDatabase;
    }

}
