/*
 * Public-field record for one organization entry: id, name, code and an integer join status.
 */
package com.sd.quantum.email.model;

/**
 * @function 邀请信息
 */
public class OrgJoinItem {
    public String org_id;
    public String org_name;
    public String org_code;
    public int join_status;
}
