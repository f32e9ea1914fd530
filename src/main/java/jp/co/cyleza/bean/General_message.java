/*
 * Immutable holder of one general message from the init data. It keeps the os it targets, its id,
 * title and text, all set once in the constructor and read through getters.
 */
package jp.co.cyleza.bean;

/**
 * 汎用メッセージ（init の general_message の1件）。os "2" が Android 向け。
 */
public class General_message {

    private String os;
    private String message_id;
    private String title;
    private String text;

    public General_message(String os, String message_id, String title, String text) {
        this.os = os;
        this.message_id = message_id;
        this.title = title;
        this.text = text;
    }

    public String getOs() {
        return os;
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
