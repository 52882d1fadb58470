// Stand-in for Firebase Auth's AuthResult: the result type of a sign-in or sign-up task. The app
// only uses it as a type argument, so it carries nothing.
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
