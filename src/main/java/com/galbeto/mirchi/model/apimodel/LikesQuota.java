/*
 * Serializable holder for a likes quota: an amount plus two recharge times kept as strings. Being
 * Serializable lets it be stored inside Quota, which is Serializable too.
 */
package com.galbeto.mirchi.model.apimodel;

public class LikesQuota implements java.io.Serializable {
    private int amount;

    private String rechargeLoopAt;

    private String rechargeAt;

    public int getAmount ()
    {
        return amount;
    }

    public void setAmount (int amount)
    {
        this.amount = amount;
    }

    public String getRechargeLoopAt ()
    {
        return rechargeLoopAt;
    }

    public void setRechargeLoopAt (String rechargeLoopAt)
    {
        this.rechargeLoopAt = rechargeLoopAt;
    }

    public String getRechargeAt ()
    {
        return rechargeAt;
    }

    public void setRechargeAt (String rechargeAt)
    {
        this.rechargeAt = rechargeAt;
    }


}
