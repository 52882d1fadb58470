// Stand-in for Firebase Auth's FirebaseAuth: email/password accounts kept in memory for this
// process, with the checks and error messages the app shows. Nothing is sent anywhere.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class FirebaseAuth {

    static final String NO_USER =
            "There is no user record corresponding to this identifier. The user may have been deleted.";
    static final String WRONG_PASSWORD =
            "The password is invalid or the user does not have a password.";
    static final String BAD_EMAIL = "The email address is badly formatted.";
    static final String EMAIL_IN_USE = "The email address is already in use by another account.";
    static final String WEAK_PASSWORD =
            "The given password is invalid. [ Password should be at least 6 characters ]";
    static final String USER_MISMATCH =
            "The supplied credentials do not correspond to the previously signed in user.";

    private static final Pattern EMAIL = Pattern.compile("[^\\s@]+@[^\\s@.]+(\\.[^\\s@.]+)+");

    private static FirebaseAuth instance;

    // Accounts by lower-case email.
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /**
     * The real getInstance throws IllegalStateException when no default FirebaseApp has been
     * initialized; this stub just builds its single instance on the first call.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Each Task returned here is already complete, while the real call finishes later. Failures
     * are plain Exception objects carrying the message, not the FirebaseAuthException subclasses
     * the library uses (such as FirebaseAuthUserCollisionException), so instanceof checks on the
     * error behave differently.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (!isValidEmail(email)) {
            return Tasks.forException(new Exception(BAD_EMAIL));
        }
        if (!isStrongEnough(password)) {
            return Tasks.forException(new Exception(WEAK_PASSWORD));
        }
        String key = normalize(email);
        if (accounts.containsKey(key)) {
            return Tasks.forException(new Exception(EMAIL_IN_USE));
        }
        FirebaseUser user = new FirebaseUser(this, newUid(), key, password);
        accounts.put(key, user);
        currentUser = user;
        return Tasks.forResult(new AuthResult());
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!isValidEmail(email)) {
            return Tasks.forException(new Exception(BAD_EMAIL));
        }
        FirebaseUser user = accounts.get(normalize(email));
        if (user == null) {
            return Tasks.forException(new Exception(NO_USER));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new Exception(WRONG_PASSWORD));
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult());
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!isValidEmail(email)) {
            return Tasks.forException(new Exception(BAD_EMAIL));
        }
        if (!accounts.containsKey(normalize(email))) {
            return Tasks.forException(new Exception(NO_USER));
        }
        // Nothing is sent: there is no mail service behind this stand-in.
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    // The helpers below serve FirebaseUser; callers hold this object's lock.

    boolean isRegistered(FirebaseUser user) {
        return accounts.get(user.email) == user;
    }

    boolean isTakenByOther(String email, FirebaseUser user) {
        FirebaseUser owner = accounts.get(normalize(email));
        return owner != null && owner != user;
    }

    void changeEmail(FirebaseUser user, String newEmail) {
        accounts.remove(user.email);
        user.email = normalize(newEmail);
        accounts.put(user.email, user);
    }

    void remove(FirebaseUser user) {
        accounts.remove(user.email);
        if (currentUser == user) {
            currentUser = null;
        }
    }

    static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    static boolean isStrongEnough(String password) {
        return password != null && password.length() >= 6;
    }

    static String normalize(String email) {
        return email.toLowerCase(Locale.ROOT);
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
