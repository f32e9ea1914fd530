/*
 * Caches every view of a ticket list row and, when built, creates one hidden NetWorkImageView for
 * each entry in the icon location list. Each entry's status id selects its Icon from the shared
 * map; the icon's height sets the view's size, and the entry's location flag places it in the
 * bottom flow layout or in the left column. The views are kept in iconViews by status id, so a
 * binder can show or hide them per row without creating views. Because icon views are built only
 * once per holder, they follow the location list passed when the holder was made.
 */
package jp.co.cyleza.adapter.holder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanIconLocationItem;
import jp.co.cyleza.bean.Icon;
import jp.co.cyleza.imageloader.ImageLoadApp;
import jp.co.cyleza.util.ScreenUtils;
import jp.co.cyleza.view.FlowLayout;
import jp.co.cyleza.view.NetWorkImageView;

public class TicketListItemHolder extends RecyclerView.ViewHolder {
    public TextView kouenNameText;
    public TextView kouenDateText;
    public TextView kouenKaijoNameText;
    public TextView kouenKaijoPrefText;
    public TextView countText;
    public TextView priceText;
    public TextView renbanText;
    public TextView barachText;
    public TextView descriptionText;
    public TextView tradeText;
    public ImageView starImage;
    public TextView starCount;
    public LinearLayout iconLeftLayout;
    public FlowLayout iconBottomLayout;
    public NetWorkImageView orderedImage;
    public View mask;
    public View ticketInfoLayout;
    public CheckBox checkBox;
    /**
     * Keyed by status id. If an id appears twice in the location list, both views stay in their
     * layout but the map keeps only the later one. An entry whose status id has no Icon is stored
     * here without being added to any layout.
     */
    public Map<String, NetWorkImageView> iconViews = new HashMap<String, NetWorkImageView>();
    /**
     * Same map object as the one passed to the constructor.
     */
    public Map<String, Icon> iconInfo;
    public TicketListItemHolder(
            View view,
            List<BeanIconLocationItem> iconLocationList,
            Map<String, Icon> mIconHashMap,
            ImageLoadApp imageLoader) {
        super(view);
        kouenNameText = (TextView) view.findViewById(R.id.kouen_name);
        kouenDateText = (TextView) view.findViewById(R.id.kouen_date);
        kouenKaijoNameText = (TextView) view.findViewById(R.id.kouen_kaijo_name);
        kouenKaijoPrefText = (TextView) view.findViewById(R.id.kouen_kaijo_pref);
        countText = (TextView) view.findViewById(R.id.count);
        priceText = (TextView) view.findViewById(R.id.price);
        renbanText = (TextView) view.findViewById(R.id.renban);
        barachText = (TextView) view.findViewById(R.id.barach);
        descriptionText = (TextView) view.findViewById(R.id.description);
        tradeText = (TextView) view.findViewById(R.id.trade_text);
        starImage = (ImageView) view.findViewById(R.id.star);
        starCount = (TextView) view.findViewById(R.id.star_count);
        iconLeftLayout = (LinearLayout) view.findViewById(R.id.icon_left_layout);
        iconBottomLayout = (FlowLayout) view.findViewById(R.id.icon_bottom_layout);
        orderedImage = (NetWorkImageView) view.findViewById(R.id.ordered_image);
        mask = view.findViewById(R.id.mask);
        ticketInfoLayout = view.findViewById(R.id.ticket_info_layout);
        checkBox = (CheckBox) view.findViewById(R.id.check_box);

        iconInfo = mIconHashMap;

        // With a null list no icon views are built, and iconViews stays empty.
        if (iconLocationList != null) {
            // アイコンの大きさを決める。
            Resources resources = iconBottomLayout.getResources();
            int bottomIconMarginLeft = resources.getDimensionPixelOffset(R.dimen.ticket_list_bottom_icon_margin_left);
            int bottomIconMarginTop = resources.getDimensionPixelOffset(R.dimen.ticket_list_bottom_icon_margin_top);
            int leftIconMarginBottom = resources.getDimensionPixelOffset(R.dimen.ticket_list_left_icon_margin_bottom);
            float density = resources.getDisplayMetrics().density;
            for (BeanIconLocationItem iconLocationItem : iconLocationList) {
                Icon icon = mIconHashMap.get(iconLocationItem.getStatus_id());
                // Height in pixels is the icon's height text times 1.1 times density; for example,
                // "20" at density 2.0 gives 44.0, which is truncated to 44 below. It stays 0 when
                // the icon or its height is missing, and a non-numeric height makes parseInt throw
                // out of the constructor.
                float h = 0;
                if (icon != null && !TextUtils.isEmpty(icon.getIcon_size_height())) {
                    h = Integer.parseInt(icon.getIcon_size_height()) * 1.1f * density;
                }

                NetWorkImageView imageView = new NetWorkImageView(iconBottomLayout.getContext(), imageLoader);
                // Starts hidden, so a view shows only once binding makes it visible.
                imageView.setVisibility(View.GONE);

                // Bottom icons get the computed height and left and top margins; left icons ignore
                // h, fill the column width, wrap their height and keep a bottom margin.
                if (iconLocationItem.isLocationBottom()) {
                    ViewGroup.MarginLayoutParams bottomParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) h);
                    bottomParams.setMargins(bottomIconMarginLeft, bottomIconMarginTop, 0, 0);
                    imageView.setLayoutParams(bottomParams);

                    if (icon != null) {
                        imageView.setImageBitmapPath(getIconPath(icon, density));
                        iconBottomLayout.addView(imageView);
                    }
                } else {
                    ViewGroup.MarginLayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    leftParams.setMargins(0, 0, 0, leftIconMarginBottom);
                    imageView.setLayoutParams(leftParams);

                    if (icon != null) {
                        imageView.setImageBitmapPath(getIconPath(icon, density));
                        iconLeftLayout.addView(imageView);
                    }
                }

                // Recorded even when icon is null and the view was never added to a layout.
                iconViews.put(iconLocationItem.getStatus_id(), imageView);
            }
        }
    }

    /**
     * Delegates to ScreenUtils to pick the icon's path for this screen density.
     */
    private String getIconPath(Icon icon, float density) {
        return ScreenUtils.getIconPath(icon, density);
    }
}
