// Stand-in for the AWS transfer network-loss handler: the stand-in uploads are not paused on network loss.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

public class TransferNetworkLossHandler {
    private static final TransferNetworkLossHandler INSTANCE = new TransferNetworkLossHandler();

    public static TransferNetworkLossHandler getInstance(Context context) {
        return INSTANCE;
    }
}
