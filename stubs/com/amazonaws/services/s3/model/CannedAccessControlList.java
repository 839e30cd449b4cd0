// Stand-in for the S3 canned ACL names the app passes to TransferUtility.upload.
package com.amazonaws.services.s3.model;

public enum CannedAccessControlList {
    PublicRead
}
