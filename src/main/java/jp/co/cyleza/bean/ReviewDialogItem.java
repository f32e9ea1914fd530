package jp.co.cyleza.bean;

import java.io.Serializable;

/**
 * Describes one dialog: an enabled flag, a path, a day-based term, a title, a body and up to three
 * buttons. The empty constructor lets a blank instance be filled through setters, while the full
 * constructor sets every field at once. Because the class is Serializable, serializing an instance
 * also serializes any non-null button, so ReviewDialogButtonItem must be serializable for that to
 * succeed.
 */
public class ReviewDialogItem implements Serializable {

    /**
     * Kept as a String rather than a boolean, so callers decide which text means enabled.
     */
    private String enabled;
    private String path_txt;
    /**
     * Stored as text; nothing here converts it to a number of days.
     */
    private String term_day;
    private String title;
    private String body;
    private ReviewDialogButtonItem button1;
    private ReviewDialogButtonItem button2;
    private ReviewDialogButtonItem button3;

    /**
     * Leaves every field null, including all three buttons, until the setters are called.
     */
    public ReviewDialogItem() {
    }

    /**
     * The three button parameters are the same type and are assigned in order, so button1 through
     * button3 keep the order the caller passes.
     */
    public ReviewDialogItem(String enabled, String path_txt, String term_day, String title, String body, ReviewDialogButtonItem button1, ReviewDialogButtonItem button2, ReviewDialogButtonItem button3) {
        this.enabled = enabled;
        this.path_txt = path_txt;
        this.term_day = term_day;
        this.title = title;
        this.body = body;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getPath_txt() {
        return path_txt;
    }

    public void setPath_txt(String path_txt) {
        this.path_txt = path_txt;
    }

    public String getTerm_day() {
        return term_day;
    }

    public void setTerm_day(String term_day) {
        this.term_day = term_day;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public ReviewDialogButtonItem getButton1() {
        return button1;
    }

    public void setButton1(ReviewDialogButtonItem button1) {
        this.button1 = button1;
    }

    public ReviewDialogButtonItem getButton2() {
        return button2;
    }

    public void setButton2(ReviewDialogButtonItem button2) {
        this.button2 = button2;
    }

    public ReviewDialogButtonItem getButton3() {
        return button3;
    }

    public void setButton3(ReviewDialogButtonItem button3) {
        this.button3 = button3;
    }
}
