/*
 * The same delete-mode contract without select-all; ClipRecyclerViewAdapter implements it.
 */
package jp.co.cyleza.adapter;

public interface DeleteModeSwipeAdapter {

    /** 削除モードかどうかを返す */
    boolean isDeleteMode();

    /** 削除モードを変更する */
    void setDeleteMode(boolean isDeleteMode);

    /** 選択をリセットする */
    void resetCheckItems();

}
