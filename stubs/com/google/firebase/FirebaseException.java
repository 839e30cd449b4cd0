// Stand-in for the Firebase base exception (phone-auth failures).
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
