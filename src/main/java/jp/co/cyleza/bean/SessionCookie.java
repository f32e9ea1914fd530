/*
 * Immutable name and value of one session cookie, set in the constructor and read through two
 * getters.
 */
package jp.co.cyleza.bean;

/**
 * シングルサインオンで受け取るセッションCookie（名前と値）
 */
public class SessionCookie {

    private String name;
    private String value;

    public SessionCookie(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
