// Stand-in for the AWS Cognito credentials provider: the stand-in uploads need no credentials, so it only holds its arguments.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
