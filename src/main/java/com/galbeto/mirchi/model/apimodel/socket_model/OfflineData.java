package com.galbeto.mirchi.model.apimodel.socket_model;

import java.util.ArrayList;

/**
 * Messages kept offline for one chat partner (id), stored as JSON under CHAT_OFFLINE_DATA.
 */
public class OfflineData {
    private String id;

    private ArrayList<body> body = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<body> getBody() {
        return body;
    }

    public void setBody(ArrayList<body> body) {
        this.body = body;
    }
}
