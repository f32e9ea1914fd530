/*
 * Plain id and name pair for one search history entry.
 */
package jp.co.cyleza.item;

/**
 * <pre>
 *
 * 検索履歴項目
 *
 * </pre>
 */

public class HistoryItem {

    public String id;
    public String name;


    public HistoryItem(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
