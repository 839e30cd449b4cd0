/*
 * Uploads an image file to an Amazon S3 bucket with the AWS Mobile SDK and reports the object's
 * URL to the listener. Each call builds its own credentials provider from a Cognito identity pool,
 * plus a new S3 client and TransferUtility. The transfer runs in the background, and its state
 * callbacks report the URL on completion or dismiss the progress on error.
 */
package com.galbeto.mirchi.retrofit.api;

import android.app.Activity;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.galbeto.mirchi.utils.Constant;

import java.io.File;

public class UploadPendingApi {
    private static final String TAG = "UploadPendingApi";
    private UploadPendingCallbackListener callBackListener;

    public UploadPendingApi(UploadPendingCallbackListener listener){
        this.callBackListener = listener;
    }

    public interface UploadPendingCallbackListener {
        void uploadSnap(String url);
    }

    public void uploadSnapToAmazon(Activity activity, File image_file) {
        // Registers the SDK's network-loss handler, which TransferUtility needs before an upload
        // starts.
        TransferNetworkLossHandler.getInstance(activity);
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                activity,
                Constant.AMAZON_POOL_ID,
                Regions.US_EAST_1
        );

        AmazonS3Client s3 = new AmazonS3Client(credentialsProvider);
        TransferUtility transferUtility = TransferUtility.builder()
                .s3Client(s3)
                .context(activity)
                .build();

        // The object key is the bare file name, so uploading two files with the same name writes
        // to the same key. PublicRead lets the object be read through the plain URL built below.
        TransferObserver observer = transferUtility.upload(
                Constant.AMAZON_BUCKET,     /* The bucket to upload to */
                image_file.getName(),    /* The key for the uploaded object */
                image_file,        /* The file where the data to upload exists */
                CannedAccessControlList.PublicRead     /* Access rights for the uploaded object */
        );
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("onStateChanged", id + state.name());
                if (state == TransferState.COMPLETED) {

                    final String url = "https://s3.amazonaws.com/" + Constant.AMAZON_BUCKET + "/" + observer.getKey();
                    Log.e("URL :", url);
                    callBackListener.uploadSnap(url);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                Log.e(TAG, "onProgressChanged: " + bytesCurrent);
            }

            @Override
            public void onError(int id, Exception ex) {
                // On error the progress is closed but the listener is not called, so no URL is
                // delivered.
                Log.e(TAG, "onError: " + ex.getMessage());
                Constant.dismissProgress();
            }

        });
    }
}
