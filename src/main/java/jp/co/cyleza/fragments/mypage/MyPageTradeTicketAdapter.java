/*
 * Binds the user's traded tickets to list rows. Each row shows the event date, name, prefecture,
 * venue, price, count, seat, a trade date, a watch star with its count, and a status strip.
 * Callers append data with addAll, whose mode argument picks either the buy or the listing
 * presentation for every row through setupMode. getView reuses a ViewHolder kept in the row's tag,
 * then runs setText and setStatus in that order; any exception is reported to analytics and an
 * error dialog instead of being thrown. Watch state comes from UserDataUtil collections fetched at
 * construction and re-fetched only by updateWatchList and updateWatchCnt, and star taps are
 * forwarded to the OnTicketEventListener.
 */
package jp.co.cyleza.fragments.mypage;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanUsersMyTradeItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.PrefUtils;
import jp.co.cyleza.util.UserDataUtil;
import jp.co.cyleza.view.FlowLayout;

public class MyPageTradeTicketAdapter extends BaseAdapter {
    // 新規登録
    private final int STATUS_STEP0 = 100;
    // 注文中
    private final int STATUS_STEP1 = 200;
    // 在庫あり
    private final int STATUS_STEP2_1 = 300;
    // 在庫なし
    private final int STATUS_STEP2_2 = 350;
    // 入金済み
    private final int STATUS_STEP3 = 400;
    // 発送済み
    private final int STATUS_STEP4 = 500;
    // チケ流配送センターへ発送済
    private final int STATUS_STEP4_5 = 550;
    // 受取り確認済
    private final int STATUS_STEP5 = 600;
    // これ以降はステータス表示なし
    private final int STATUS_STEP6 = 700;

    private Activity          activity;
    /**
     * Set by addAll: values above zero select buy mode (see isBuyMode); zero or negative select
     * listing mode.
     */
    private int               mode;
    /**
     * Trade-date label chosen by setupMode and shared by every row, so it changes for all rows at
     * once.
     */
    private String            tradeDescription;
    private LayoutInflater mInflater;
    private List<BeanUsersMyTradeItem> mData;
    private NumberFormat       mNumberFormat;
    /**
     * Resolved color value rather than a resource id; it is applied to both the trade-date label
     * and its value.
     */
    private int                mThemeColor;
    private OnTicketEventListener mListener;

    /**
     * Maps a ticket id to a locally held watch count. A non-empty entry overrides the item's own
     * watch_count in setWatchCnt.
     */
    private Map<String, String> mWatchedCntMapper;

    /**
     * ウォッチマークを付与しているイベントリスト
     */
    private List<String> mWatchedTicketIdList;

    /**
     * ウォッチレイアウトの表示非表示
     */
    private boolean mShowWatchLayout;

    /**
     * Fetches both watch collections once here; updateWatchList and updateWatchCnt are the only
     * places they are fetched again.
     */
    public MyPageTradeTicketAdapter( Activity activity ) {
        this.activity = activity;
        mInflater = LayoutInflater.from( activity );
        mData = new ArrayList<>();
        // Uses default-locale grouping, so a price of 12000 is shown with a grouping separator, as
        // in "12,000" for English.
        mNumberFormat = NumberFormat.getNumberInstance();
        mWatchedTicketIdList = UserDataUtil.getWatchdataList();
        mWatchedCntMapper = UserDataUtil.getWatchdataCnt();
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        BeanUsersMyTradeItem item = null;
        boolean isCancel = false;

        // Inflates only when the list offers no recycled row. The holder stored in the tag spares
        // recycled rows their repeated child lookups.
        if ( convertView == null ) {
            convertView = mInflater.inflate( R.layout.mypage_ticket_list_item, parent, false );
            convertView.setTag( new ViewHolder( convertView ) );
        }

        // Any exception while binding (an unparsable number or date string, a null field) is
        // caught here. The row is returned partly bound and an error dialog is shown.
        try {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            item = mData.get( position );
            setText( holder, item );

            // An active_id of "2" switches setStatus from the step indicator to the single cancel
            // label.
            if ( !TextUtils.isEmpty( item.getActive_id() ) && TextUtils.equals( item.getActive_id(), "2" ) ) {
                isCancel = true;
            }

            setStatus( holder, item.getStatus_id(), item.isAnonymous_send(), isCancel );

        } catch ( Exception e ) {
            e.printStackTrace();
            // Sends the ticket id when the item was fetched, and fixed text otherwise, such as
            // when mData.get throws.
            AnalyticsUtils.sendFatalErrorEvent( activity, e, "取引チケットリスト", null != item ? item.getTicket_id() : "Item is Null" );
            DialogUtils.showErrorDialog( activity );
        }
        return convertView;
    }

    private void setText( final ViewHolder holder, final BeanUsersMyTradeItem item ){
        // Hyphens in start_t become slashes, followed by the weekday in parentheses and the start
        // time, e.g. "YYYY-MM-DD" gives "YYYY/MM/DD(weekday) time".
        holder.dateText.setText( item.getStart_t().replace( "-", "/" ) + "(" + item.getWeek() + ") " + item.getStart_time() );
        holder.nameText.setText( item.getKouen_txt() );
        holder.prefText.setText( PrefUtils.getPref( item.getPref_id() ) );
        holder.kaijoText.setText( item.getKaijo_txt() );

        // parseInt throws on an empty or non-numeric price; getView catches the exception and the
        // rest of the row stays unbound.
        int price = Integer.parseInt( item.getPrice_i() );
        holder.priceText.setText( mNumberFormat.format( price ) );

        holder.countText.setText( item.getSellunit_i() );

        // A value of -1 marks a count that is missing or not all digits, which keeps both the
        // barach label and the multi-ticket suffix off.
        int count = -1;
        if ( !TextUtils.isEmpty( item.getSellunit_i() ) && TextUtils.isDigitsOnly( item.getSellunit_i() ) ) {
            count = Integer.valueOf( item.getSellunit_i() );
        }

        // The barach label shows only when barach_id is "1" and the count is at least 2, so a
        // count of "1" hides it.
        int barachVisibility = ( item.getBarach_id() != null && item.getBarach_id().equals( "1" ) && count >= 2 ? View.VISIBLE : View.GONE );
        holder.barachText.setVisibility( barachVisibility );

        String date = "";
        // Buy mode shows the order timestamp and listing mode the entry timestamp. Both need "date
        // time" split by a space and a time of at least five characters, so "YYYY-MM-DD HH:MM:SS"
        // becomes "YYYY/MM/DD(week) HH:MM".
        if ( isBuyMode() ) {
            String[] orderDates = item.getStatusorder_t().split( " " );
            String orderDate = orderDates[0].replace( "-", "/" );
            String orderTime = orderDates[1].substring( 0, 5 );
            String orderWeek = item.getStatusorder_week();
            date = orderDate + "(" + orderWeek + ") " + orderTime;

        } else {
            String[] entryDates = item.getEntry_t().split( " " );
            String entryDate = entryDates[0].replace( "-", "/" );
            String entryTime = entryDates[1].substring( 0, 5 );
            String entryWeek = item.getEntry_week();
            date = entryDate + "(" + entryWeek + ") " + entryTime;
        }

        holder.tradeDateText.setText( date );

        // A count of two or more gets the "枚連番" suffix, and anything else, including -1, gets "枚".
        String text = "枚";
        if ( count >= 2 ) {
            text = "枚連番";
        }

        holder.countDescription.setText( text );
        holder.tradeDateDescription.setText( tradeDescription );
        holder.tradeDateDescription.setTextColor( mThemeColor );
        holder.tradeDateText.setTextColor( mThemeColor );
        holder.zaseki.setText( item.getZaseki_txt() );

        // Sets the star's selected state first, then the count text, then the visibility of the
        // whole star layout.
        setWatch( holder, item );
        setWatchCnt( holder, item );
        setWatchLayout( holder );
    }

    /**
     * ウォッチボタンを設定する
     * @param holder    ViewHolder
     * @param item      Item
     */
    private void setWatch( final ViewHolder holder, final BeanUsersMyTradeItem item ) {

        // isWatch is captured when the row is bound, so the listener receives the state from the
        // last bind until the row is bound again after updateWatchList.
        final boolean isWatch = mWatchedTicketIdList.contains( item.getTicket_id() );
        holder.starImage.setSelected( isWatch );
        holder.starImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                if ( null != mListener ) {
                    // Passes the count view so the listener can update the displayed count itself.
                    mListener.onWatchClick( view, holder.starCount, isWatch, item );
                }
            }
        } );
    }

    /**
     * ウォッチ数を付与する
     * @param holder    ViewHolder
     * @param item      Item
     */
    private void setWatchCnt( ViewHolder holder, final BeanUsersMyTradeItem item ) {
        String watchCnt = "";

        // 保持しているウォッチ数があればそちらを優先する
        if ( null != mWatchedCntMapper && !TextUtils.isEmpty( mWatchedCntMapper.get( item.getTicket_id() ) ) ) {
            watchCnt = mWatchedCntMapper.get( item.getTicket_id() );
        } else {
            watchCnt = item.getWatch_count();
        }

        // An empty count or "0" hides the count view, after setting its text, and skips the
        // capping step.
        if ( !TextUtils.isEmpty( watchCnt ) && !TextUtils.equals( watchCnt, "0" ) ) {
            holder.starCount.setVisibility( View.VISIBLE );
        } else {
            holder.starCount.setText( watchCnt );
            holder.starCount.setVisibility( View.GONE );
            return;
        }

        // Counts above 9999 are capped, so "12345" shows "9999+". The isDigitsOnly check comes
        // first so that non-digit text is shown as is instead of being parsed.
        if ( TextUtils.isDigitsOnly( watchCnt ) && Integer.valueOf( watchCnt ) > 9999 ) {
            watchCnt = "9999+";
        }
        holder.starCount.setText( watchCnt );
    }

    /**
     * ウォッチレイアウトの表示非表示
     * @param holder    ViewHolder
     */
    private void setWatchLayout( final ViewHolder holder ) {
        // Reads mShowWatchLayout at bind time, so setShowWatchLayout affects only rows bound
        // afterwards.
        holder.starLayout.setVisibility( mShowWatchLayout ? View.VISIBLE : View.GONE );
    }

    private void setStatus( ViewHolder holder, String statusId, boolean isAnonymous, boolean isCancel ) {
        // A non-numeric statusId throws here, and getView catches the exception.
        int status = Integer.parseInt( statusId );

        // Hides the strip for statuses below 200 that are not cancelled, and for any status of 700
        // or above, even a cancelled one. So 100 not cancelled is hidden, 100 cancelled shows
        // "新規登録", and 700 cancelled is hidden.
        if ( ( status < STATUS_STEP1 && !isCancel ) || STATUS_STEP6 <= status ) {
            holder.indicatorFlowLayout.setVisibility( View.GONE );
            holder.cancelFlowLayout.setVisibility( View.GONE );
            holder.ticketLineView.setVisibility( View.GONE );

        } else if ( isCancel ) {
            holder.indicatorFlowLayout.setVisibility( View.GONE );
            holder.cancelFlowLayout.setVisibility( View.VISIBLE );
            holder.ticketLineView.setVisibility( View.VISIBLE );

            // Cancelled trades show only the name of the step reached; a value between the defined
            // steps, such as 250, matches no case and sets no text.
            if ( STATUS_STEP1 > status ) {
                holder.mCancelStatus.setText( "新規登録" );
            } else {
                switch ( status ) {
                case STATUS_STEP1:
                    holder.mCancelStatus.setText( "注文中" );
                    break;
                case STATUS_STEP2_1:
                    holder.mCancelStatus.setText( "在庫あり" );
                    break;
                case STATUS_STEP2_2:
                    holder.mCancelStatus.setText( "在庫なし" );
                    break;
                case STATUS_STEP3:
                    holder.mCancelStatus.setText( "入金済み" );
                    break;
                case STATUS_STEP4:
                    holder.mCancelStatus.setText( "発送済み" );
                    break;
                case STATUS_STEP4_5:
                    holder.mCancelStatus.setText( "チケ流配送センターへ発送済" );
                    break;
                case STATUS_STEP5:
                    holder.mCancelStatus.setText( "受取り確認済" );
                    break;
                default:
                    break;
                }
            }

        } else {
            holder.indicatorFlowLayout.setVisibility( View.VISIBLE );
            holder.cancelFlowLayout.setVisibility( View.GONE );
            holder.ticketLineView.setVisibility( View.VISIBLE );

            // Highlights one step per status. step1 is never passed true, and 200 and 350 both
            // highlight step2. 500 highlights step4_5 when anonymous and step5 otherwise, 550 also
            // highlights step5, 600 highlights step6, and other values clear every step.
            switch ( status ) {
            case STATUS_STEP1:
                setStatusText( holder, false, true, false, false, false, false, false );
                break;
            case STATUS_STEP2_1:
                setStatusText( holder, false, false, true, false, false, false, false );
                break;
            case STATUS_STEP2_2:
                setStatusText( holder, false, true, false, false, false, false, false );
                break;
            case STATUS_STEP3:
                setStatusText( holder, false, false, false, true, false, false, false );
                break;
            case STATUS_STEP4:
                if ( isAnonymous ) {
                    setStatusText( holder, false, false, false, false, true, false, false );
                } else {
                    setStatusText( holder, false, false, false, false, false, true, false );
                }
                break;
            case STATUS_STEP4_5:
                setStatusText( holder, false, false, false, false, false, true, false );
                break;
            case STATUS_STEP5:
                setStatusText( holder, false, false, false, false, false, false, true );
                break;
            default:
                setStatusText( holder, false, false, false, false, false, false, false );
                break;
            }
        }

        // Runs after every branch, so the step4_5 indicator and its arrow follow isAnonymous even
        // when the strip is hidden.
        int visibility = ( isAnonymous ? View.VISIBLE : View.GONE );

        holder.mStatusStep4_5.setVisibility( visibility );
        holder.mStatusStep4_5_arrow.setVisibility( visibility );
    }

    /**
     * Each flag sets both the selected state and the bold typeface of its step view; every call
     * sets all seven views, so recycled rows carry nothing over.
     */
    private void setStatusText 	( ViewHolder holder, boolean step1, boolean step2, boolean step3, boolean step4, boolean step4_5, boolean step5, boolean step6 ) {

        holder.mStatusStep1.setSelected( step1 );
        holder.mStatusStep2.setSelected( step2 );
        holder.mStatusStep3.setSelected( step3 );
        holder.mStatusStep4.setSelected( step4 );
        holder.mStatusStep4_5.setSelected( step4_5 );
        holder.mStatusStep5.setSelected( step5 );
        holder.mStatusStep6.setSelected( step6 );

        holder.mStatusStep1.setTypeface ( step1   ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT );
        holder.mStatusStep2.setTypeface ( step2   ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT );
        holder.mStatusStep3.setTypeface ( step3   ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT );
        holder.mStatusStep4.setTypeface ( step4   ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT );
        holder.mStatusStep4_5.setTypeface(step4_5 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT );
        holder.mStatusStep5.setTypeface ( step5   ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT );
        holder.mStatusStep6.setTypeface ( step6   ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT );
    }

    /**
     * Appends to the current data rather than replacing it. A null list is ignored without
     * changing mode. The latest mode applies to all rows, earlier ones included, because setupMode
     * overwrites the shared label and color.
     */
    public void addAll( List<BeanUsersMyTradeItem> data, int mode ) {
        if( data == null ){
            return;
        }
        this.mode = mode;
        mData.addAll( data );
        setupMode();
        notifyDataSetChanged();
    }

    public void removeAll() {
        // Keeps mode, label and color until the next addAll.
        mData = new ArrayList<BeanUsersMyTradeItem>();
        notifyDataSetChanged();
    }

    /**
     * Built once for each inflated row and stored in its tag, so later binds skip the lookups.
     */
    private class ViewHolder {
        TextView dateText;
        TextView nameText;
        TextView prefText;
        TextView kaijoText;
        TextView priceText;
        TextView countText;
        TextView barachText;
        TextView countDescription;
        TextView tradeDateText;
        TextView tradeDateDescription;
        TextView zaseki;
        TextView starCount;

        FrameLayout starLayout;
        ImageView starImage;
        FlowLayout indicatorFlowLayout;
        FlowLayout cancelFlowLayout;
        View ticketLineView;
        TextView mStatusStep1;
        TextView mStatusStep2;
        TextView mStatusStep3;
        TextView mStatusStep4;
        TextView mStatusStep4_5;
        TextView mStatusStep4_5_arrow;
        TextView mStatusStep5;
        TextView mStatusStep6;
        TextView mCancelStatus;
        TextView mCancelWord;

        View itemView;

        public ViewHolder( View view ) {
            itemView = view;

            dateText = findTextViewById( R.id.kouen_date );
            nameText = findTextViewById( R.id.kouen_name );
            prefText = findTextViewById( R.id.kouen_pref );
            kaijoText = findTextViewById( R.id.kouen_kaijo );
            priceText = findTextViewById( R.id.price );
            countText = findTextViewById( R.id.count );
            barachText = findTextViewById( R.id.barach );
            tradeDateText = findTextViewById( R.id.trade_date );
            tradeDateDescription = findTextViewById( R.id.trade_date_description );
            countDescription = findTextViewById( R.id.count_description );
            zaseki = findTextViewById( R.id.zaseki );
            starCount = findTextViewById( R.id.star_count );

            starImage = (ImageView) itemView.findViewById( R.id.star );
            starLayout = (FrameLayout) itemView.findViewById( R.id.star_layout );
            indicatorFlowLayout = (FlowLayout) itemView.findViewById( R.id.ticket_status_indicator );
            cancelFlowLayout = (FlowLayout) itemView.findViewById( R.id.ticket_status_cancel );
            ticketLineView = itemView.findViewById( R.id.ticket_status_Line );
            mStatusStep1 = findTextViewById( R.id.step1 );
            mStatusStep2 = findTextViewById( R.id.step2 );
            mStatusStep3 = findTextViewById( R.id.step3 );
            mStatusStep4 = findTextViewById( R.id.step4 );
            mStatusStep4_5 = findTextViewById( R.id.step4_5 );
            mStatusStep4_5_arrow = findTextViewById( R.id.step4_5_arrow );
            mStatusStep5 = findTextViewById( R.id.step5 );
            mStatusStep6 = findTextViewById( R.id.step6 );
            mCancelStatus = findTextViewById( R.id.cancel_status );
            mCancelWord = findTextViewById( R.id.cancel_word );
        }

        private TextView findTextViewById( int id ) {
            TextView textView = (TextView) itemView.findViewById( id );
            return textView;
        }

    }

    /**
     * Buy mode gets the "注文日" label with the red theme color, and listing mode gets "掲載日" with the
     * dark blue color.
     */
    private void setupMode() {

        int themeColorId;

        if ( isBuyMode() ) {
            tradeDescription = "注文日";
            themeColorId = R.color.primary_red;
        } else {
            tradeDescription = "掲載日";
            themeColorId = R.color.primary_darker_blue;
        }
        mThemeColor = ContextCompat.getColor( activity, themeColorId );
    }

    private boolean isBuyMode() {
        return mode > 0;
    }

    @Override
    public Object getItem( int position ) {
        return mData.get( position );
    }

    @Override
    public long getItemId( int position ) {
        // The position doubles as the id, so ids are not stable after removeAll and addAll.
        return position;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Implemented by the host to react to star taps; it receives the star, its count view, the
     * watch state at bind time and the item.
     */
    public interface OnTicketEventListener {

        /**
         * ウォッチボタンが押された
         */
        void onWatchClick( final View pView, final View pViewCount, boolean pbIsWatch, final BeanUsersMyTradeItem item );

    }

    public OnTicketEventListener getOnTicketEventListener() {
        return mListener;
    }

    public void setOnTicketEventListener( OnTicketEventListener listener ) {
        this.mListener = listener;
    }

    /**
     * The adapter does not notify itself after either update, so rows show the new state only once
     * the caller triggers a rebind.
     */
    public void updateWatchList() {
        mWatchedTicketIdList = UserDataUtil.getWatchdataList();
    }

    public void updateWatchCnt() {
        mWatchedCntMapper = UserDataUtil.getWatchdataCnt();
    }

    public void setShowWatchLayout( final boolean showWatchLayout ) {
        mShowWatchLayout = showWatchLayout;
    }
}
