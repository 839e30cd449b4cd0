// Stand-in for the AWS S3 TransferUtility transfer states reported by the stand-in uploads.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
