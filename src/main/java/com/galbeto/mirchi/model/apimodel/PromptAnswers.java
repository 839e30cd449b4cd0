package com.galbeto.mirchi.model.apimodel;

import java.io.Serializable;

/**
 * A user's answer to a prompt, with the prompt itself.
 */
public class PromptAnswers implements Serializable {
    private String _id;

    private String answer;

    private Prompt prompt;

    public String get_id() {
        return _id;
    }

    public String getAnswer() {
        return answer;
    }

    public Prompt getPrompt() {
        return prompt;
    }
}
