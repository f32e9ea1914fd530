/*
 * Feeds a RecyclerView with one flat list in three parts: an all-dates row at position 0, then the
 * kouen items, then the date items, all bound into DateListViewHolder rows. The same position
 * arithmetic appears in onBindViewHolder, getHeaderId and onBindHeaderViewHolder, so the
 * sticky-header side groups rows into three sections and collapses the first section's header to
 * zero size. Data arrives through setDataListItem, and a tap goes to one of three listener
 * interfaces, chosen by the row's kind. Flags for hiding the all-dates row and the counters are
 * read at bind time.
 */
package jp.co.cyleza.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.holder.DateListViewHolder;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.item.DateListItem;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.PrefUtils;

public class TotalSearchListAdapter extends RecyclerView.Adapter<DateListViewHolder> implements StickyHeaderAdapter<TotalSearchListAdapter.HeaderViewHolder> {
	
	/**
	 * Label for the row at position 0, which stands for all dates together.
	 */
	private final String ALL_DATE = "すべての公演日";
	private final String KOUEN_HEADER_TEXT = "公演別に探す";
	private final String DATE_HEADER_TEXT = "公演日別に探す";
	/**
	 * Position and header id of the top section; because of this row, kouen indexes are one less
	 * than their position.
	 */
	private final int SECTION_TOP = 0;
	
	/**
	 * When false, the row at position 0 is still counted by getItemCount but bound with its parent
	 * view hidden.
	 */
	private boolean isEnableAllDate = true;
	private boolean showCounter = true;
	/**
	 * Set only through setDataListItem, which replaces a null argument with an empty list, so this
	 * is never null.
	 */
	private List<DateListItem> mDateData = new ArrayList<>();
	private List<BeanKouenItem> mKouenData = new ArrayList<>();
	/**
	 * Count text for the all-dates row, stored together with the lists.
	 */
	private String kouenAllCnt;
	private LayoutInflater mInflater;
	private OnDateItemClickListener mDateListener;
	private OnKouenItemClickListener mKouenListener;
	private OnAllItemClickListener mAllListener;
	private Activity activity;
	
	public TotalSearchListAdapter(Activity activity) {
		mInflater = LayoutInflater.from(activity);
		this.activity = activity;
	}
	
	@Override
	public DateListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.date_list_item, parent, false);
        return new DateListViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final DateListViewHolder holder, final int position) {
		// Filled once the row's item is known, so the analytics event can say which item failed;
		// it stays empty if the failure comes earlier.
		String errorInfo = "";
		try {
			// Holders are recycled, so visibilities left by a previous binding are reset here
			// before each kind of row sets its own.
			holder.checkBox.setVisibility(View.GONE);
			holder.tagImage.setVisibility(View.GONE);
			holder.parent.setVisibility(View.VISIBLE);
			
			// With K kouen items, positions 1..K are kouen rows read at index position - 1; for
			// example, with K = 3, position 3 maps to index 2.
			if (position <= mKouenData.size()) {
				if (position > SECTION_TOP) {
					final BeanKouenItem kouenDataItem = mKouenData.get(position - 1);
					// A null item is recorded here, then the next line throws, and the catch block
					// reports it with this text.
					errorInfo = kouenDataItem == null ? "item=null" : "kouen_id=" + kouenDataItem.getKouen_id();
					holder.textView.setText(kouenDataItem.getKouen_txt());
					
					holder.cntText.setText(String.valueOf(kouenDataItem.getCount_i()));
					holder.cntText.setVisibility(showCounter ? View.VISIBLE : View.GONE);
					// Kouen rows never keep a checked state from an earlier binding; the box
					// itself stays hidden from the reset above.
					holder.checkBox.setChecked(false, false);
					// The listener is looked up at click time, so it may be set after the rows are
					// bound.
					holder.parent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mKouenListener != null) {
								mKouenListener.onClick(holder, kouenDataItem);
							}
						}
					});
				} else {
					// The row still takes position 0; only its parent view is hidden, and no
					// listener is attached.
					if (!isEnableAllDate) {
						holder.parent.setVisibility(View.GONE);
						return;
					}
					holder.textView.setText(ALL_DATE);
					holder.cntText.setText(kouenAllCnt);
					holder.cntText.setVisibility(showCounter ? View.VISIBLE : View.GONE);
					holder.parent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mAllListener != null) {
								mAllListener.onClick(holder);
							}
						}
					});			
				}
			} else if (position > mKouenData.size()) {
				// Date rows come after the all-dates row and the K kouen rows; with K = 3,
				// position 4 reads index 0 and position 5 reads index 1.
				final DateListItem dateItem = mDateData.get(position - (mKouenData.size() + 1));
				errorInfo = dateItem == null ? "item=null" : "kouen_id=" + dateItem.getKouen_id();
				// Hyphens in the start text become slashes, and the weekday is wrapped in spaced
				// parentheses; a missing start or weekday adds an empty part instead.
				String date = dateItem.getStart_t() != null ? dateItem.getStart_t().replace("-", "/") : "";
				String week = dateItem.getWeek() != null ? " (" +  dateItem.getWeek() + ") " : "";
				holder.textView.setText(date + week + PrefUtils.getPref(dateItem.getPref_id()));
				holder.cntText.setText(dateItem.getCount_i());
				holder.cntText.setVisibility(showCounter ? View.VISIBLE : View.GONE);
				// The check state comes from the item's own flag, so a change made elsewhere shows
				// at the next bind.
				holder.checkBox.setChecked(dateItem.isSelected, false);
				String tagUrl = dateItem.getOfficial_partner_tag();
				// The tag image is shown only when the item has a path; otherwise it stays hidden,
				// so a recycled row drops its old tag.
				if (!TextUtils.isEmpty(tagUrl)) {
					holder.tagImage.setVisibility(View.VISIBLE);
					holder.tagImage.setImageBitmapPath(tagUrl);
				} else {
					holder.tagImage.setVisibility(View.GONE);
				}
				holder.parent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDateListener != null) {
							mDateListener.onClick(holder, dateItem);
						}
					}
				});				
			}
		} catch (Exception e) {
			// A failure while binding is logged, shown as an error dialog and sent as a fatal
			// analytics event with errorInfo; the row keeps whatever state it had reached.
			e.printStackTrace();
			DialogUtils.showErrorDialog(activity);
			AnalyticsUtils.sendFatalErrorEvent(activity, e, "公演日一覧", errorInfo);
		}
	}

	@Override
	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return new HeaderViewHolder(mInflater.inflate(R.layout.simple_list_header, parent, false));
	}

	@Override
	public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // Mirrors getHeaderId: positions past K get the date header, positions 1..K get the kouen
        // header, and position 0 gets the zero-size params, so no header shows there.
        if (position > mKouenData.size()) {
            holder.textView.setText(DATE_HEADER_TEXT);
            holder.textView.setLayoutParams(holder.defaultParams);
        } else if (position != SECTION_TOP) {
            holder.textView.setText(KOUEN_HEADER_TEXT);
            holder.textView.setLayoutParams(holder.defaultParams);
        } else {
            holder.textView.setLayoutParams(holder.invisibleParams);
        }
	}

	@Override
	public long getHeaderId(int position) {
		// Header ids are 0 for the all-dates row, 1 for kouen rows and K + 1 for date rows; with K
		// = 3, the date section's id is 4. When K is 0, every row past 0 is a date row with id 1,
		// so the ids stay distinct.
		if (position > mKouenData.size()) {
			return mKouenData.size() + 1;
		} else if (position > SECTION_TOP) {
			return 1;
        } else {
            return SECTION_TOP;
        }
	}

	@Override
	public int getItemCount() {
		// The all-dates row is added only when some data exists, so two empty lists show nothing;
		// for example, 3 kouen items and 2 dates give 6 rows.
		if (mDateData.size() + mKouenData.size() == 0) {
			return 0;
		} else {
			return mDateData.size() + mKouenData.size() + 1;
		}
	}
	
	/**
	 * Ignored when both lists are null or allCnt is empty, which leaves the previous data in
	 * place. The lists are kept by reference and no change notification is sent here, so the
	 * caller must notify the adapter for it to redraw.
	 */
	public void setDataListItem(String allCnt, List<BeanKouenItem> kouenItem, List<DateListItem> dateItem) {
		if ((dateItem == null && kouenItem == null) || TextUtils.isEmpty(allCnt)) {
			return;
		}
		this.kouenAllCnt = allCnt;
		mKouenData = kouenItem == null ? new ArrayList<BeanKouenItem>() : kouenItem;
		mDateData = dateItem == null ? new ArrayList<DateListItem>() : dateItem;
	}
	
	public void setOnDateItemClickListener(OnDateItemClickListener listener) {
		mDateListener = listener;
	}
	
	public void setOnKouenItemClickListener(OnKouenItemClickListener listener) {
		mKouenListener = listener;
	}
	
	public void setOnAllItemClickListener(OnAllItemClickListener listener) {
		mAllListener = listener;
	}	
	
	public boolean isEnableAllDate() {
		return isEnableAllDate;
	}

	/**
	 * Takes effect at the next bind; setting it alone does not redraw.
	 */
	public void setIsEnableAllDate(boolean isEnableAllDate) {
		this.isEnableAllDate = isEnableAllDate;
	}
	
	public boolean isShowCounter() {
		return showCounter;
	}

	/**
	 * Read at each bind for every kind of row; setting it alone does not redraw.
	 */
	public void setShowCounter(boolean showCounter) {
		this.showCounter = showCounter;
	}

	/**
	 * Keeps the text view's inflated layout params plus a 0 x 0 set, and starts collapsed until
	 * onBindHeaderViewHolder picks one of the two.
	 */
	class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        LinearLayout.LayoutParams invisibleParams = new LinearLayout.LayoutParams(0, 0);
        LinearLayout.LayoutParams defaultParams;

		public HeaderViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text);
            // Copied before the swap on the next line, because after it the view's own params are
            // the zero-size ones.
            defaultParams = new LinearLayout.LayoutParams(textView.getLayoutParams());
            textView.setLayoutParams(invisibleParams);
        }
	}
		
	public interface OnDateItemClickListener {
		void onClick(DateListViewHolder holder, DateListItem item);
	}
	
	public interface OnKouenItemClickListener {
		void onClick(DateListViewHolder holder, BeanKouenItem item);
	}	
	
	/**
	 * Fired for the all-dates row, which has no item of its own.
	 */
	public interface OnAllItemClickListener {
		void onClick(DateListViewHolder holder);
	}

}
