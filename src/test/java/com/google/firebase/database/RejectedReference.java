// For the tests: a reference whose writes the server turns down, as a rules rejection or a lost
// connection ends them. It sits in the stand-in's package to reach DatabaseReference's constructor.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class RejectedReference extends DatabaseReference {
    public RejectedReference() {
        super(FirebaseDatabase.getInstance(), new String[] {"rejected"});
    }

    @Override
    public DatabaseReference child(String pathString) {
        return this;
    }

    @Override
    public Task<Void> setValue(Object value) {
        return Tasks.forException(new Exception("Permission denied"));
    }
}
