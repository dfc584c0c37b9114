/*
 * Models the reply of an Ollama chat call: the model name, creation time, the assistant message, a
 * done flag with its reason, and token counts and timings. Fields are private and reached through
 * plain accessors whose snake_case names follow the fields. The reply text sits one level down, in
 * the nested message object.
 */
package com.sd.quantum.email.bean;

public class AIOLLAMA72bResultBean {

    /**
     * message is null until set, so reading the reply text needs a null check before calling
     * getMessage().getContent().
     */
    private MessageBean message;
    private String model;
    private String created_at;
    /**
     * done defaults to false, and done_reason stays null until it is set.
     */
    private boolean done;
    /**
     * Counts and durations are long because an int caps at 2,147,483,647, a total that a count of
     * nanoseconds passes after about 2.1 seconds.
     */
    private long eval_count;
    private long load_duration;
    private long prompt_eval_count;
    private long eval_duration;
    private String done_reason;
    private long total_duration;
    private long prompt_eval_duration;

    /**
     * Holds one chat message as a role and its content; both stay null until set.
     */
    public static class MessageBean {

        private String role;
        private String content;

        public String getContent() {
            return content;
        }

        public String getRole() {
            return role;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDone_reason() {
        return done_reason;
    }

    public long getEval_count() {
        return eval_count;
    }

    public long getEval_duration() {
        return eval_duration;
    }

    public long getLoad_duration() {
        return load_duration;
    }

    public MessageBean getMessage() {
        return message;
    }

    public String getModel() {
        return model;
    }

    public long getPrompt_eval_count() {
        return prompt_eval_count;
    }

    public long getPrompt_eval_duration() {
        return prompt_eval_duration;
    }

    public long getTotal_duration() {
        return total_duration;
    }

    public boolean isDone() {
        return done;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setDone_reason(String done_reason) {
        this.done_reason = done_reason;
    }

    public void setEval_count(long eval_count) {
        this.eval_count = eval_count;
    }

    public void setEval_duration(long eval_duration) {
        this.eval_duration = eval_duration;
    }

    public void setLoad_duration(long load_duration) {
        this.load_duration = load_duration;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPrompt_eval_count(long prompt_eval_count) {
        this.prompt_eval_count = prompt_eval_count;
    }

    public void setPrompt_eval_duration(long prompt_eval_duration) {
        this.prompt_eval_duration = prompt_eval_duration;
    }

    public void setTotal_duration(long total_duration) {
        this.total_duration = total_duration;
    }
}
