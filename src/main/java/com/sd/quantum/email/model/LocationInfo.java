/*
 * Mutable record of one region entry: Chinese and English names and index values, a country code
 * and a phone code. Each field has a plain getter and setter.
 */
package com.sd.quantum.email.model;

public class LocationInfo {
    private String chinese_index;
    private String chinese_name;
    private String country_code;
    private String phone_code;
    private String english_index;
    private String english_name;

    /**
     * Leaves every field null, for callers that fill the entry through the setters.
     */
    public LocationInfo() {
    }

    /**
     * Parameter order differs from field order: English name first, then Chinese name, country
     * code, phone code, English index, and Chinese index last.
     */
    public LocationInfo(String english_name, String chinese_name, String country_code, String phone_code, String english_index, String chinese_index) {
        this.english_name = english_name;
        this.chinese_name = chinese_name;
        this.country_code = country_code;
        this.phone_code = phone_code;
        this.english_index = english_index;
        this.chinese_index = chinese_index;
    }

    public String getChinese_index() {
        return chinese_index;
    }

    public void setChinese_index(String chinese_index) {
        this.chinese_index = chinese_index;
    }

    public String getChinese_name() {
        return chinese_name;
    }

    public void setChinese_name(String chinese_name) {
        this.chinese_name = chinese_name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getEnglish_index() {
        return english_index;
    }

    public void setEnglish_index(String english_index) {
        this.english_index = english_index;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    /**
     * Prints fields in the constructor's parameter order rather than declaration order; null
     * fields print as null.
     */
    @Override
    public String toString() {
        return "LocationInfo{" +
                "english_name='" + english_name + '\'' +
                ", chinese_name='" + chinese_name + '\'' +
                ", country_code='" + country_code + '\'' +
                ", phone_code='" + phone_code + '\'' +
                ", english_index='" + english_index + '\'' +
                ", chinese_index='" + chinese_index + '\'' +
                '}';
    }
}
