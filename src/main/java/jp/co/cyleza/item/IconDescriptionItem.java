/*
 * All values are computed once in the constructor from an Icon and a density, and the getters only
 * read them. A different density means building a new item.
 */
package jp.co.cyleza.item;

import jp.co.cyleza.bean.Icon;
import jp.co.cyleza.util.ScreenUtils;

/**
 * <pre>
 * 「アイコン説明」アクティビティ項目
 *
 * 画面密度に合わせて画像URLを選び、APIの高さ・幅に密度を掛けて表示サイズとする
 *
 * </pre>
 */
public class IconDescriptionItem {

    private String iconUrl;
    private float iconHeight;
    private float iconWidth;
    private String explainText;

    public IconDescriptionItem(Icon icon, float density) {
        int densityType = ScreenUtils.getDensityType(density);
        // Buckets 400, 100 and 200 each select a resolution-specific path; any other bucket falls
        // back to the plain explain path.
        switch (densityType) {
            case 400:
                this.iconUrl = icon.getExplain_path_txt_1920_1080();
                break;
            case 100:
                this.iconUrl = icon.getExplain_path_txt_800_480();
                break;
            case 200:
                this.iconUrl = icon.getExplain_path_txt_1280_720();
                break;
            default:
                this.iconUrl = icon.getExplain_path_txt();
                break;
        }
        // Example: a height of "24" at density 2.0 gives 48.0. If the height fails to parse, both
        // sizes stay 0; if only the width fails, the height keeps its value and the width stays 0.
        try {
            this.iconHeight = Float.parseFloat(icon.getExplain_icon_size_height()) * density;
            this.iconWidth = Float.parseFloat(icon.getExplain_icon_size_width()) * density;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        this.explainText = icon.getExplain_txt();
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public float getIconHeight() {
        return iconHeight;
    }

    public float getIconWidth() {
        return iconWidth;
    }

    public String getExplainText() {
        return explainText;
    }

    public @interface DensityType{

    }
}
