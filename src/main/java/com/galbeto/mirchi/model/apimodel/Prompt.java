package com.galbeto.mirchi.model.apimodel;

import java.io.Serializable;

/**
 * A prompt question (_id, text). The reply to posting an answer is read into the same class, with
 * prompt holding the prompt id and answer the answer text.
 */
public class Prompt implements Serializable {
    private String _id;

    private String text;

    private String prompt;

    private String answer;

    public String get_id() {
        return _id;
    }

    public String getText() {
        return text;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getAnswer() {
        return answer;
    }
}
