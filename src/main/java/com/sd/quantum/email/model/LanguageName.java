/*
 * String constants naming the language choices: English, Chinese and default.
 */
package com.sd.quantum.email.model;

public class LanguageName {
    public static final String ENGLISH = "ENGLISH";
    public static final String CHINESE = "CHINESE";
    public static final String DEFAULT = "DEFAULT";
}
