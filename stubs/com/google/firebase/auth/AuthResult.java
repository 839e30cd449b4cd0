// Stand-in for the Firebase Auth sign-in result (the app reads the user from FirebaseAuth instead).
package com.google.firebase.auth;

public interface AuthResult {
}
