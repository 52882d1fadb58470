// Stand-in for Firebase Realtime Database's ValueEventListener: told the value at a location,
// once at first and then after each change there.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {

    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
