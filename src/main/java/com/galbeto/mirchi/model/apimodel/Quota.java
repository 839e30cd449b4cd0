/*
 * Serializable pair of quotas, one for match spots and one for likes. Both start as new objects,
 * so the getters return non-null values until a setter stores null.
 */
package com.galbeto.mirchi.model.apimodel;

public class Quota implements java.io.Serializable {

    private MatchSpotsQuota matchSpotsQuota = new MatchSpotsQuota();

    private LikesQuota likesQuota=new LikesQuota();

    public MatchSpotsQuota getMatchSpotsQuota() {
        return matchSpotsQuota;
    }

    public void setMatchSpotsQuota(MatchSpotsQuota matchSpotsQuota) {
        this.matchSpotsQuota = matchSpotsQuota;
    }

    public LikesQuota getLikesQuota() {
        return likesQuota;
    }

    public void setLikesQuota(LikesQuota likesQuota) {
        this.likesQuota = likesQuota;
    }



}
