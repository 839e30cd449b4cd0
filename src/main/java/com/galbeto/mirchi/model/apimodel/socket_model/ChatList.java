package com.galbeto.mirchi.model.apimodel.socket_model;

import java.util.ArrayList;

/**
 * A page of chat messages: the result.body array of the socket reply.
 */
public class ChatList {
    private ArrayList<body> body;

    public ArrayList<body> getBody() {
        return body;
    }
}
