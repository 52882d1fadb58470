// Stand-in for Firebase Auth's AuthCredential: holds the email and password that
// FirebaseUser.reauthenticate checks against the account.
package com.google.firebase.auth;

public class AuthCredential {

    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
