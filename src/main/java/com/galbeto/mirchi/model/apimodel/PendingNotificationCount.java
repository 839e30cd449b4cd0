/*
 * Carries two counters, a general count and messagesPending, each defaulting to 0 and exposed
 * through plain getters and setters.
 */
package com.galbeto.mirchi.model.apimodel;

public class PendingNotificationCount  {

    int  count,messagesPending;

    public int getMessagesPending() {
        return messagesPending;
    }

    public void setMessagesPending(int messagesPending) {
        this.messagesPending = messagesPending;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
