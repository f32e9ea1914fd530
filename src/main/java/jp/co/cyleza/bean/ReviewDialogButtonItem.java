/*
 * Serializable pair of button text and target url. Only the url has a getter, so the text is
 * stored here but never read.
 */
package jp.co.cyleza.bean;

import java.io.Serializable;

/**
 * レビュー促進ダイアログのボタン（表示文言と遷移先URL）。ReviewDialogItem と一緒にシリアライズされる。
 */
public class ReviewDialogButtonItem implements Serializable {

    private String text;
    private String url;

    public ReviewDialogButtonItem(String text, String url) {
        this.text = text;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
