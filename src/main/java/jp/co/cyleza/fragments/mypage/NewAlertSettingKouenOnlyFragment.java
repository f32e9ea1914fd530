/*
 * The same settings screen with the keyword and performance rows locked: after the normal redraw,
 * the keyword text is replaced and both rows are disabled.
 */
package jp.co.cyleza.fragments.mypage;

/**
 *　新着アラート設定フラグメント（公演検索のみ対応）
 *
 */
public class NewAlertSettingKouenOnlyFragment extends NewAlertSettingFragment {

    @Override
    protected void updateText() {
        super.updateText();
        mKeywordText.setText("選択できません");

        //キーワード・公演名のセルを選択不可にする
        setLayoutEnable(mKeywordNameRow, false);
        setLayoutEnable(mKouenNameRow, false);
    }
}
