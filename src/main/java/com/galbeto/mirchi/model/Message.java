package com.galbeto.mirchi.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Demo chat message; travels in an Intent inside an ArrayList, hence Serializable.
 */
public class Message implements Serializable {
    private String name;
    private int type;
    private String msg;
    private Date date;
    private boolean seen;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }
}
