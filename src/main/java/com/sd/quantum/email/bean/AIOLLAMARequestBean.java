/*
 * Builds an Ollama chat request from a model name, the message list and a stream flag, plus timing
 * and count fields named like those in a reply. The message list is created empty along with the
 * object, so callers can append turns through getMessages() without calling setMessages first.
 */
package com.sd.quantum.email.bean;

import java.util.ArrayList;
import java.util.List;

public class AIOLLAMARequestBean {
    public String model;
    /**
     * getMessages() returns this same list, so appends made through it change the request;
     * setMessages replaces the reference with whatever list is passed, null included.
     */
    public List<HistoryBean> messages = new ArrayList<>();
    /**
     * stream, done and the durations are boxed, so they stay null until set. The two int counts
     * always hold a number, 0 by default, so a serializer that drops nulls still writes both
     * counts.
     */
    public Boolean stream;
    public String created_at;
    public Boolean done;
    public Float total_duration;
    public Float load_duration;
    public int prompt_eval_count;
    public Float prompt_eval_duration;
    public int eval_count;
    public Float eval_duration;

    public String getCreated_at() {
        return created_at;
    }

    public Boolean getDone() {
        return done;
    }

    public int getEval_count() {
        return eval_count;
    }

    public Float getEval_duration() {
        return eval_duration;
    }

    public Float getLoad_duration() {
        return load_duration;
    }

    public List<HistoryBean> getMessages() {
        return messages;
    }

    public String getModel() {
        return model;
    }

    public int getPrompt_eval_count() {
        return prompt_eval_count;
    }

    public Float getPrompt_eval_duration() {
        return prompt_eval_duration;
    }

    public Boolean getStream() {
        return stream;
    }

    public Float getTotal_duration() {
        return total_duration;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDone(Boolean done) {
        this.done = done;
    }

    public void setEval_count(int eval_count) {
        this.eval_count = eval_count;
    }

    public void setEval_duration(Float eval_duration) {
        this.eval_duration = eval_duration;
    }

    public void setLoad_duration(Float load_duration) {
        this.load_duration = load_duration;
    }

    public void setMessages(List<HistoryBean> messages) {
        this.messages = messages;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPrompt_eval_count(int prompt_eval_count) {
        this.prompt_eval_count = prompt_eval_count;
    }

    public void setPrompt_eval_duration(Float prompt_eval_duration) {
        this.prompt_eval_duration = prompt_eval_duration;
    }

    public void setStream(Boolean stream) {
        this.stream = stream;
    }

    public void setTotal_duration(Float total_duration) {
        this.total_duration = total_duration;
    }
}
