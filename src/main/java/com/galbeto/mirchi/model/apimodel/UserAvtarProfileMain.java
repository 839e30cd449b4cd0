/*
 * Plain holder filled through its setters on the client. video and promptFound are separate flags
 * that both start false, and nothing here stops both from being set. Fields of a kind the item
 * does not use stay null.
 */
package com.galbeto.mirchi.model.apimodel;

import java.io.Serializable;

/**
 * One item of a profile viewer: a video (thumb and URL), a photo (avtaeUrl) or a prompt answer.
 * Built on the client only.
 */
public class UserAvtarProfileMain implements Serializable {
    private boolean video;

    private boolean promptFound;

    private String video_thumb;

    private String video_url;

    private String avtaeUrl;

    private String answer_id;

    private String answer;

    private String prompt_id;

    private String prompt_text;

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isPromptFound() {
        return promptFound;
    }

    public void setPromptFound(boolean promptFound) {
        this.promptFound = promptFound;
    }

    /**
     * video_thumb has a setter but no getter, so the value is stored but cannot be read back
     * through this class.
     */
    public void setVideo_thumb(String video_thumb) {
        this.video_thumb = video_thumb;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getAvtaeUrl() {
        return avtaeUrl;
    }

    public void setAvtaeUrl(String avtaeUrl) {
        this.avtaeUrl = avtaeUrl;
    }

    /**
     * answer_id is also write-only here, while the other answer and prompt fields have getters.
     */
    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getPrompt_id() {
        return prompt_id;
    }

    public void setPrompt_id(String prompt_id) {
        this.prompt_id = prompt_id;
    }

    public String getPrompt_text() {
        return prompt_text;
    }

    public void setPrompt_text(String prompt_text) {
        this.prompt_text = prompt_text;
    }
}
