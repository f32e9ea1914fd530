/*
 * Contract for list adapters with a delete mode: read or switch the mode, clear every selection,
 * or select every item.
 */
package jp.co.cyleza.adapter;

public interface DeleteModeAdapter {

    /** 削除モードかどうかを返す */
    boolean isDeleteMode();

    /** 削除モードを変更する */
    void setDeleteMode(boolean isDeleteMode);

    /** 選択をリセットする */
    void resetCheckItems();

    /** すべての項目を選択状態にする */
    void allDeleteSelect();

}
