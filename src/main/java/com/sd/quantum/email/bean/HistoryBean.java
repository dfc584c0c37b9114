package com.sd.quantum.email.bean;

/**
 * AI 对话的一条历史消息（请求体 messages / historyList 的元素）
 */
public class HistoryBean {
    public String role; //角色：user / assistant
    public String content; //消息内容

    public void setContent(String content) {
        this.content = content;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
