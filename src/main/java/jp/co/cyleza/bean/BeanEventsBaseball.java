/*
 * Carries a baseball schedule result for the home and schedule screens: the status pair plus a
 * category title, a display count, a header image and the events in that category.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * ホーム、スケジュール検索（プロ野球スケジュール）のBeanクラス
 */
public class BeanEventsBaseball extends BeanBasic {

    /**
     * カテゴリ名
     */
    private String title;
    /**
     * 表示件数
     */
    private String num_display;
    /**
     * ヘッダー画像
     */
    private String image;
    /**
     * カテゴリに紐づく公演
     */
    private List<BeanKouenItem> datas;

    /**
     * Accepts an ArrayList but stores it in a List field, so getDatas hands back that same list;
     * the display count stays a String as received.
     */
    public BeanEventsBaseball(String return_code, String return_message, String title, String num_display, String image, ArrayList<BeanKouenItem> datas) {
        super(return_code, return_message);

        this.title = title;
        this.num_display = num_display;
        this.image = image;
        this.datas = datas;
    }

    public String getTitle() {
        return title;
    }

    public String getNum_display() {
        return num_display;
    }

    public String getImage() {
        return image;
    }

    public List<BeanKouenItem> getDatas() {
        return datas;
    }
}
