/*
 * Plain data holder for an error reply, with six private fields that each have a getter and a
 * setter and no checks. Every field stays null until it is set, and the timestamp is kept as a
 * String and never parsed.
 */
package com.sd.quantum.email.bean;

import java.util.List;

public class OutlookErrBean {
    private String  error;
    private String  error_description;
    /**
     * The setter stores the caller's list reference and the getter returns that same list, so
     * changes made through either side show up in the bean.
     */
    private List<Integer>  error_codes;
    private String  trace_id;
    private String  correlation_id;
    private String  timestamp;

    public String getCorrelation_id() {
        return correlation_id;
    }

    public String getError() {
        return error;
    }

    public List<Integer> getError_codes() {
        return error_codes;
    }

    public String getError_description() {
        return error_description;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setCorrelation_id(String correlation_id) {
        this.correlation_id = correlation_id;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError_codes(List<Integer> error_codes) {
        this.error_codes = error_codes;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }
}
