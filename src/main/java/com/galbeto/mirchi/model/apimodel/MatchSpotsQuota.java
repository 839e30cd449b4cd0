package com.galbeto.mirchi.model.apimodel;

import java.io.Serializable;

/**
 * Match-spots part of the quota; no member is read.
 */
public class MatchSpotsQuota implements Serializable {
}
