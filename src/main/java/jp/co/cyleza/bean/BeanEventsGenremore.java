/*
 * Carries the featured schedule for the home screen: the status pair, a list of home content items
 * and a title. It holds BeanAppsHomeContentsItem entries rather than the BeanKouenItem entries
 * used by most other event results.
 */
package jp.co.cyleza.bean;

import java.util.List;

/**
 * ホーム、イチオシスケジュールのBeanクラス
 */
public class BeanEventsGenremore extends BeanBasic {

    /**
     * 公演配列
     */
    private List<BeanAppsHomeContentsItem> kouentxt_array;
    /**
     * タイトル
     */
    private String title;

    public BeanEventsGenremore(String return_code, String return_message, List<BeanAppsHomeContentsItem> kouentxt_array, String title) {
        super(return_code, return_message);

        this.kouentxt_array = kouentxt_array;
        this.title = title;
    }

    public List<BeanAppsHomeContentsItem> getKouentxt_array() {
        return kouentxt_array;
    }

    public String getTitle() {
        return title;
    }
}
