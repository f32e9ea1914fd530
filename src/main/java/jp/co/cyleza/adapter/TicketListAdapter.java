/*
 * Binds ticket rows for a ListView. Each getView call fills the recycled TicketListItemHolder with
 * the ticket's text, icons, watch star and count, and delete-mode checkbox, in that order. An
 * exception during binding shows an error dialog and sends an analytics event. Icon definitions
 * come from the shared init data at construction, while watched ids and counts come from
 * UserDataUtil and are refreshed only through updateWatchList and updateWatchCnt. Delete mode
 * decides whether rows toggle their checkbox or report clicks, and changing it redraws the list.
 */
package jp.co.cyleza.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.holder.TicketListItemHolder;
import jp.co.cyleza.application.ThisApplication;
import jp.co.cyleza.bean.BeanIconLocationItem;
import jp.co.cyleza.bean.BeanTicketDetail;
import jp.co.cyleza.bean.Icon;
import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.imageloader.ImageLoadApp;
import jp.co.cyleza.item.CheckableItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.PrefUtils;
import jp.co.cyleza.util.UserDataUtil;
import jp.co.cyleza.view.NetWorkImageView;

/**
 * チケットリストのアダプター.
 */
public class TicketListAdapter extends BaseAdapter implements DeleteModeAdapter {

    /**
     * Rows in display order; addAll appends to this list and removeAll swaps in a new empty one,
     * and neither asks the list view to redraw.
     */
    private List<BeanTicketDetail> mData = new ArrayList<BeanTicketDetail>();
    private LayoutInflater mInflater;
    /**
     * Icon definitions keyed by status id, filled once in the constructor and handed to every new
     * row holder.
     */
    private Map<String, Icon> mIconHashMap = new HashMap<String, Icon>();
    private List<BeanIconLocationItem> mIconLocationItems;
    private ImageLoadApp mImageLoader;
    private List<String> mWatchedTicketIdList;
    private Map<String, String> mWatchedCntMapper;
    private OnTicketEventListener mListener;
    /**
     * Bitmaps looked up by Const.ICON_URL plus an icon path before the view is asked to load that
     * path itself.
     */
    private Map<String, Bitmap> mImageCache = new HashMap<String, Bitmap>();
    private NumberFormat mNumberFormat;
    private boolean isDeleteMode;
    private Activity activity;
    private List<String> blackListIcon;
    Handler mHandler;

    public TicketListAdapter(Activity activity) {
        super();
        this.activity = activity;
        mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // When the shared init data is absent, the icon map stays empty and the location items
        // stay null, and both are still passed to new holders.
        if (!StaticObject.isNull()) {
            InitJSONObject jObject = StaticObject.getJObject();
            mIconLocationItems = jObject.getIcon_location_array();
            for (Icon icon : jObject.getIcon_array()) {
                mIconHashMap.put(icon.getStatus_id(), icon);
            }
        }

        mImageLoader = ThisApplication.getInstance().imageLoadApp;
        mWatchedTicketIdList = UserDataUtil.getWatchdataList();
        mWatchedCntMapper = UserDataUtil.getWatchdataCnt();
        mNumberFormat = NumberFormat.getNumberInstance();

        iconBlackList();
        // Main-looper handler used for the delayed prefecture text in setTextViews.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TicketListItemHolder holder;
        BeanTicketDetail detail = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ticket_list_item,
                    parent, false);
            holder = new TicketListItemHolder(convertView, mIconLocationItems,
                    mIconHashMap, mImageLoader);
            convertView.setTag(holder);
        }
        try {
            // The tag is read for both new and recycled views; a missing holder or item yields an
            // empty placeholder view instead of a bound row.
            holder = (TicketListItemHolder) convertView.getTag();
            detail = mData.get(position);
            if (holder == null || detail == null) {
                return new View(activity);
            }
            // This order matters: setClickListener replaces the recycled checkbox listener before
            // setCheckBox changes the checked state, so the previous row's item is never touched.
            setClickListener(holder, detail);
            setTextViews(holder, detail);
            setIcons(holder, detail);
            setWatch(holder, detail);
            setWatchCnt(holder, detail);
            setCheckBox(holder, detail);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showErrorDialog(activity);
            String ticketId = "ticket_id=" + (detail == null ? "null" : detail.getTicket_id());
            AnalyticsUtils.sendFatalErrorEvent(activity, e, "チケットリスト",
                    ticketId);
        }
        return convertView;
    }

    /**
     * 再利用されても良いようにリスナーをセットし直す
     */
    private void setClickListener(final TicketListItemHolder holder, final BeanTicketDetail item) {
        holder.checkBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setChecked(isChecked);
                    }
                });

        // The row body is enabled only for tickets without a special icon, or for any ticket while
        // delete mode is on.
        boolean isEnable = TextUtils.isEmpty(item.getSicon_id()) || isDeleteMode();
        holder.ticketInfoLayout.setEnabled(isEnable);
        holder.ticketInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In delete mode a tap flips the checkbox, whose listener then updates the item;
                // otherwise the listener is called unless the focused id is exactly 999.
                if (isDeleteMode) {
                    holder.checkBox.setChecked(!item.isChecked());
                } else {
                    if (mListener != null
                            && (TextUtils.isEmpty(item.getForcused_id()) || !TextUtils.equals(
                                    item.getForcused_id(), "999"))) {
                        mListener.onItemClick(v, item);
                    }
                }
            }
        });
    }

    private void setTextViews(final TicketListItemHolder holder, final BeanTicketDetail item) {
        holder.kouenNameText.setText(item.getKouen_txt());
        if (item.getStart_t() != null) {
            // The start value is rewritten in the item itself, each - becoming /, so a-b-c becomes
            // a/b/c and later binds find nothing left to replace.
            item.setStart_t(item.getStart_t().replace("-", "/"));
        }
        holder.kouenDateText.setText(item.getStart_t() + " ("
                + item.getWeek() + ") " + item.getStart_txt());
        holder.kouenKaijoNameText.setText(item.getKaijo_txt());
        // The prefecture name is set on the main thread 50 ms later, after the rest of the row.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.kouenKaijoPrefText.setText(PrefUtils.getPref(item.getPref_id()));
            }
        }, 50);
        boolean isVisible;
        holder.descriptionText.setText(item.getZaseki_txt());
        holder.tradeText.setVisibility(TextUtils.isEmpty(item.getTrade_txt()) ? View.GONE
                : View.VISIBLE);
        holder.tradeText.setText(item.getTrade_txt());
        // Sell unit is parsed only when it is a non-empty digit string, else -1; for example 3
        // shows the renban label, while 1 or x hides it.
        int unitCount = !TextUtils.isEmpty(item.getSellunit_i())
                && TextUtils.isDigitsOnly(item.getSellunit_i()) ? Integer.valueOf(item
                .getSellunit_i()) : -1;

        isVisible = unitCount >= 2;
        holder.renbanText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The barach label needs both the renban label and a barach id of exactly 1.
        isVisible = isVisible && item.getBarach_id().equals("1");
        holder.barachText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        holder.countText.setText(item.getSellunit_i());
        // Price must be an integer string, and anything else throws into getView's error handling;
        // the default-locale format adds grouping, for example 12000 as 12,000 where commas group
        // digits.
        int price = Integer.parseInt(item.getPrice_i());
        holder.priceText.setText(mNumberFormat.format(price));
    }

    private void setIcons(TicketListItemHolder holder, BeanTicketDetail item) {
        // 表示するアイコンは、チケット情報のアイコン情報から
        String iconId = item.getIcon_id();
        if (iconId == null) {
            iconId = "";
        }
        // Icon ids are comma separated, so a,b gives a and b; a null id becomes a single empty id.
        String[] iconTxt = iconId.split(",");
        List<String> icons = Arrays.asList(iconTxt);

        Map<String, NetWorkImageView> iconViews = holder.iconViews;
        // Every icon view is hidden first, so a recycled row keeps none of the previous ticket's
        // icons.
        for (Map.Entry<String, NetWorkImageView> iconView : iconViews.entrySet()) {
            iconViews.get(iconView.getKey()).setVisibility(View.GONE);
        }

        for (String icon : icons) {
            if (iconViews.containsKey(icon)) {
                // Ids in blackListIcon stay hidden even when the ticket lists them, and ids
                // without a matching view are ignored.
                if (blackListIcon.contains(icon)) {
                    iconViews.get(icon).setVisibility(View.GONE);
                } else {
                    iconViews.get(icon).setVisibility(View.VISIBLE);
                }
            }
        }

        // A special icon id covers the row with the mask, hides the left icon area and shows that
        // icon's image; the id is expected in holder.iconInfo, because a missing entry makes the
        // path lookup throw.
        if (!TextUtils.isEmpty(item.getSicon_id())) {
            holder.mask.setVisibility(View.VISIBLE);
            holder.iconLeftLayout.setVisibility(View.GONE);
            Icon specialIcon = holder.iconInfo.get(item.getSicon_id());
            if (mImageCache.containsKey(Const.ICON_URL + specialIcon.getPath_txt())) {
                holder.orderedImage.setImageBitmap(mImageCache.get(Const.ICON_URL
                        + specialIcon.getPath_txt()));
            } else {
                holder.orderedImage
                        .setImageBitmapPath(specialIcon.getPath_txt());
            }
            holder.orderedImage.setVisibility(View.VISIBLE);
        } else {
            holder.mask.setVisibility(View.GONE);
            holder.orderedImage.setVisibility(View.GONE);
            holder.iconLeftLayout.setVisibility(View.VISIBLE);
        }
    }

    private void iconBlackList(){
        blackListIcon = new ArrayList<>();
        blackListIcon.add("paint2");
        blackListIcon.add("own4");
    }

    private void setWatch(final TicketListItemHolder holder, final BeanTicketDetail item) {
        // The watched flag is captured at bind time and passed to onWatchClick, so it reflects the
        // watch list as of the last updateWatchList and bind.
        final boolean isWatch = mWatchedTicketIdList.contains(item.getTicket_id());
        holder.starImage.setSelected(isWatch);
        holder.starImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && !isDeleteMode)
                    mListener.onWatchClick(v, holder.starCount, isWatch, item);
            }
        });
        // Clicks are also ignored inside the listener while delete mode is on.
        holder.starImage.setClickable(!isDeleteMode);

    }

    private void setWatchCnt(final TicketListItemHolder holder, final BeanTicketDetail item) {
        String watchCnt = null;
        // A non-empty count from the watch count map takes precedence over the ticket's own
        // watch_count.
        if (mWatchedCntMapper != null && !TextUtils.isEmpty(mWatchedCntMapper.get(item.getTicket_id()))) {
            watchCnt = mWatchedCntMapper.get(item.getTicket_id());
        } else {
            watchCnt = item.getWatch_count();
        }

        // Empty or 0 counts hide the label; digit counts above 9999 are capped, so 12345 shows
        // 9999+.
        if (TextUtils.isEmpty(watchCnt) || TextUtils.equals(watchCnt, "0")) {
            holder.starCount.setText(watchCnt);
            holder.starCount.setVisibility(View.GONE);
        } else {
            holder.starCount.setVisibility(View.VISIBLE);
            if (TextUtils.isDigitsOnly(watchCnt) && Integer.valueOf(watchCnt) > 9999) {
                watchCnt = "9999+";
            }
            holder.starCount.setText(watchCnt);
        }
    }

    private void setCheckBox(final TicketListItemHolder holder, final BeanTicketDetail item) {
        holder.checkBox.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
        // The checked state is applied before the notifying listener is attached, so binding
        // itself never triggers onChangeItemChecked.
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setChecked(isChecked);
                        if (mListener != null) {
                            // The listener receives the whole row list on every change rather than
                            // only the changed item.
                            mListener.onChangeItemChecked(mData);
                        }
                    }
                });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the size return the last row instead.
        return mData.size() > position ? mData.get(position) : mData
                .get(mData.size() - 1);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public void addAll(List<BeanTicketDetail> data) {
        boolean hasData = data != null;
        if (hasData) {
            this.mData.addAll(data);
        }
    }

    public void removeAll() {
        mData = new ArrayList<BeanTicketDetail>();
    }

    /**
     * Both refresh methods only replace the cached data; rows change on their next bind.
     */
    public void updateWatchList() {
        mWatchedTicketIdList = UserDataUtil.getWatchdataList();
    }

    public void updateWatchCnt() {
        mWatchedCntMapper = UserDataUtil.getWatchdataCnt();
    }

    public OnTicketEventListener getOnTicketEventListener() {
        return mListener;
    }

    public void setOnTicketEventListener(OnTicketEventListener listener) {
        this.mListener = listener;
    }

    /**
     * onWatchClick and onItemClick fire only outside delete mode; onChangeItemChecked fires on
     * every checkbox change after binding.
     */
    public static interface OnTicketEventListener {
        public void onWatchClick(View v, View starCount, boolean isWatch, BeanTicketDetail item);
        public void onItemClick(View v, BeanTicketDetail item);
        public void onChangeItemChecked(List<? extends CheckableItem> data);
    }

    @Override
    public void resetCheckItems() {
        for (CheckableItem item : mData) {
            item.setChecked(false);
        }
    }

    @Override
    public void setDeleteMode(boolean isDelete) {
        // Only a real change redraws, because each row's checkbox visibility, click behavior and
        // star clickability depend on this flag.
        if (isDeleteMode != isDelete) {
            isDeleteMode = isDelete;
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    @Override
    public void allDeleteSelect() {
        // Every row is checked and the list is rebuilt with the same items in the same order, then
        // delete mode is forced on and the list is redrawn.
        List<BeanTicketDetail> list = new ArrayList<>();
        for (BeanTicketDetail item : mData) {
            item.setChecked(true);
            list.add(item);
        }
        mData = list;
        isDeleteMode = true;
        notifyDataSetChanged();
    }

    /**
     * Returns the ticket ids of checked rows in list order, or an empty array when none are
     * checked.
     */
    public String[] getCheckedIds() {
        List<String> result = new ArrayList<>();
        for (BeanTicketDetail data : mData) {
            if (data.isChecked()) {
                result.add(data.getTicket_id());
            }
        }
        return result.toArray(new String[] {});
    }
}
