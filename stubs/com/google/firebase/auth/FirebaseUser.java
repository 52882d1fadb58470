// Stand-in for Firebase Auth's FirebaseUser: one in-memory account of FirebaseAuth (uid, email,
// password). Changes go straight to the account; results are completed gms Tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final FirebaseAuth auth;
    final String uid;
    String email;
    String password;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String password) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        synchronized (auth) {
            return email;
        }
    }

    /**
     * Always false in this stub, while the real user reports true once the address is verified, so
     * code that waits for verification never gets past it.
     */
    public boolean isEmailVerified() {
        return false;
    }

    public Task<Void> sendEmailVerification() {
        // Nothing is sent, and the address never becomes verified.
        return Tasks.forResult(null);
    }

    /**
     * Returns a completed task and reloads nothing, whereas the real reload fetches the account's
     * current state from the server.
     */
    public Task<Void> reload() {
        return Tasks.forResult(null);
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        synchronized (auth) {
            if (!auth.isRegistered(this)) {
                return Tasks.forException(new Exception(FirebaseAuth.NO_USER));
            }
            if (credential.email == null || !FirebaseAuth.normalize(credential.email).equals(email)) {
                return Tasks.forException(new Exception(FirebaseAuth.USER_MISMATCH));
            }
            if (!password.equals(credential.password)) {
                return Tasks.forException(new Exception(FirebaseAuth.WRONG_PASSWORD));
            }
            return Tasks.forResult(null);
        }
    }

    public Task<Void> updatePassword(String newPassword) {
        synchronized (auth) {
            if (!auth.isRegistered(this)) {
                return Tasks.forException(new Exception(FirebaseAuth.NO_USER));
            }
            if (!FirebaseAuth.isStrongEnough(newPassword)) {
                return Tasks.forException(new Exception(FirebaseAuth.WEAK_PASSWORD));
            }
            password = newPassword;
            return Tasks.forResult(null);
        }
    }

    public Task<Void> updateEmail(String newEmail) {
        synchronized (auth) {
            if (!auth.isRegistered(this)) {
                return Tasks.forException(new Exception(FirebaseAuth.NO_USER));
            }
            if (!FirebaseAuth.isValidEmail(newEmail)) {
                return Tasks.forException(new Exception(FirebaseAuth.BAD_EMAIL));
            }
            if (auth.isTakenByOther(newEmail, this)) {
                return Tasks.forException(new Exception(FirebaseAuth.EMAIL_IN_USE));
            }
            auth.changeEmail(this, newEmail);
            return Tasks.forResult(null);
        }
    }

    public Task<Void> delete() {
        synchronized (auth) {
            if (!auth.isRegistered(this)) {
                return Tasks.forException(new Exception(FirebaseAuth.NO_USER));
            }
            auth.remove(this);
            return Tasks.forResult(null);
        }
    }
}
