package jp.co.cyleza.item;

/**
 * <pre>
 * リスト項目にチェック機能を設定する必要があるオブジェクトのインターフェース
 * 現在チェック状態を設定するメソッド　「void setChecked(boolean isChecked)」
 * チェック状態を取得するメソッド	      「boolean isChecked()」　の2つのメソッドを実装する必要がある
 * </pre>
 */

public interface CheckableItem {
    /**
     * チェック状態を設定する<br>
     * <p>
     * isChecked 現在チェック状態
     */
     void setChecked(boolean isChecked);
    /**
     * チェック状態を取得する
     * <p>
     * return チェック済み:true  未チェック:false
     */
     boolean isChecked();
}
