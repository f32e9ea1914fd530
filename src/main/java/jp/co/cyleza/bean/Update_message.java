/*
 * Immutable holder of one update message from the init data. It keeps the target os, the app
 * version it belongs to, the title and the text, set once and read through getters.
 */
package jp.co.cyleza.bean;

/**
 * 新機能メッセージ（init の update_message の1件）。appliver はその内容を表示するアプリのバージョン。
 */
public class Update_message {

    private String os;
    private String appliver;
    private String title;
    private String text;

    public Update_message(String os, String appliver, String title, String text) {
        this.os = os;
        this.appliver = appliver;
        this.title = title;
        this.text = text;
    }

    public String getOs() {
        return os;
    }

    public String getAppliver() {
        return appliver;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
