// Stand-in for the AWS region names the app passes to its credentials provider.
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1
}
