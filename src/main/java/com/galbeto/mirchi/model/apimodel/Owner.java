package com.galbeto.mirchi.model.apimodel;

/**
 * Owner of a prompt answer; no member is read.
 */
public class Owner {
}
