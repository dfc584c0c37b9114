/*
 * Carries a question for a language-model service together with prior turns, the context and token
 * limits, the stream switch, model and prompt template names, and a sampling temperature. Fields
 * are public with plain accessors, and the history list starts out empty.
 */
package com.sd.quantum.email.bean;

import java.util.ArrayList;
import java.util.List;

public class AIRequestBean {
    public String query; //用户提问的内容
    /**
     * getHistoryList() returns this same list, so adding turns through it changes the request
     * directly.
     */
    public List<HistoryBean> historyList = new ArrayList<>(); // 问题+回答为一个数组,如果为第一次提问，can be empty
    public int history_len; //上下文长度设置,用户获取历史记录的长度
    public int max_tokens; //模型最长支持的上下文长度
    /**
     * stream is boxed and stays null until set, which is distinct from false; temperature,
     * history_len and max_tokens are primitives that read 0 when never set.
     */
    public Boolean stream; //用于控制LLM是否采用stream方式输出
    public String model_name;//用于控制调用的大模型
    public double temperature;
    public String prompt_name; // 用于控制使用的prompt模板名称

    public List<HistoryBean> getHistoryList() {
        return historyList;
    }

    public int getHistory_len() {
        return history_len;
    }

    public int getMax_tokens() {
        return max_tokens;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getPrompt_name() {
        return prompt_name;
    }

    public String getQuery() {
        return query;
    }

    public Boolean getStream() {
        return stream;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setHistoryList(List<HistoryBean> historyList) {
        this.historyList = historyList;
    }

    public void setHistory_len(int history_len) {
        this.history_len = history_len;
    }

    public void setMax_tokens(int max_tokens) {
        this.max_tokens = max_tokens;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setPrompt_name(String prompt_name) {
        this.prompt_name = prompt_name;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setStream(Boolean stream) {
        this.stream = stream;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }
}
