// Stand-in for the Firebase phone credential: a verification id with the code the user typed.
package com.google.firebase.auth;

public class PhoneAuthCredential {
    final String verificationId;
    final String code;

    PhoneAuthCredential(String verificationId, String code) {
        this.verificationId = verificationId;
        this.code = code;
    }

    @Override
    public String toString() {
        return "PhoneAuthCredential{" + verificationId + "}";
    }
}
