/*
 * Loads every LocalQuickMsg row through LitePal, sorted ascending by serial_num, with no paging or
 * filter.
 */
package com.sd.quantum.email.utils;

import com.sd.quantum.email.table.LocalQuickMsg;

import java.util.List;

import org.litepal.LitePal;

/**
 * 快捷回复语
 */
public class QuickMsgUtil {

    /**
     * 按序号查询全部快捷回复语
     */
    public static List<LocalQuickMsg> getQuickMsgList() {
        return LitePal.order("serial_num asc").find(LocalQuickMsg.class);
    }
}
