// Stand-in for the OtpTextView library's listener (in.aabhasjindal.otptextview), written from the app's calls.
package in.aabhasjindal.otptextview;

public interface OTPListener {
    /** Called on every change of the entered code. */
    void onInteractionListener();

    /** Called when every digit is in. */
    void onOTPComplete(String otp);
}
