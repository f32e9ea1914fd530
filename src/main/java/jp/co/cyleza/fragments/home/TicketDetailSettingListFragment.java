/*
 * Lets the user pick several values for one field of the ticket search settings and writes the
 * choice back to the shared edit data returned by TicketDetailSettingFragment.getEditData(). The
 * pattern argument chooses the field: 0 to 2 load their choices through ticketsSearchInfo and 3
 * through ticketsSeatType. Each loaded item starts checked when its key is already in that field's
 * saved list. Taps toggle the item flags, and the action bar button runs decideProcess and then
 * closes the screen. A pattern of 4 or higher starts no request in onActive, but decideProcess
 * still maps patterns 4 to 6 to their own fields.
 */
package jp.co.cyleza.fragments.home;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.bean.BeanSeatTypeData;
import jp.co.cyleza.bean.BeanStartDateArray;
import jp.co.cyleza.bean.BeanTicketsSearchinfo;
import jp.co.cyleza.bean.BeanTicketsSeatType;
import jp.co.cyleza.fragments.multiuse.SimpleListFragment;
import jp.co.cyleza.item.TicketDetailEditData;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.PrefUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

public class TicketDetailSettingListFragment extends SimpleListFragment {

	private String mKouenId;
	private String mTagId;
	private List<String> kouenPrefList;
	private List<String> kouenDataList;
	private List<String> kouenTimeList;
	private List<BeanSeatTypeData> seatTypeData;
	/**
	 * -1 remains only when the fragment has no arguments at all, because Bundle.getInt returns 0
	 * for a missing key, so a bundle without BUNDLE_KEY_SETTING selects pattern 0.
	 */
	private int pattern = -1;
	public static final String BUNDLE_KEY_SETTING = "title_key_setting";
	public static final String KOUEN_ID = "kouen_id";
	public static final String TAG_ID = "tag_id";

	@Override
	public void onActive() {
		super.onActive();

		if(getArguments() != null){
			pattern = getArguments().getInt(BUNDLE_KEY_SETTING);
			mKouenId = getArguments().getString(KOUEN_ID);
			mTagId = getArguments().getString(TAG_ID);
		}

		// The loaders return early once mData holds items, so running onActive again does not
		// refetch or add duplicate rows to the adapter.
		if (pattern == -1) {
			stopThisFragment();
		} else if (pattern >= 0 && pattern <= 2) {
			getTicketsSearchInfo();
		} else if (pattern == 3) {
			getTicketsSeatType();
		}

		// The button commits the current checks and then closes, so an empty selection is
		// committed too, and it clears the stored field.
		setActionBarText("決定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				decideProcess();
				stopThisFragment();
			}
		});

	}

	/**
	 * Flips the item's own isCheck flag as well as the checkbox, because decideProcess reads only
	 * the flags in mData, not the views.
	 */
	@Override
	protected void onItemClicked(List<ListItem> data, ListItem item, SimpleListFragment.ViewHolder holder) {
		super.onItemClicked(data, item, holder);
		boolean isChecked = !item.isCheck;
		holder.checkBox.setChecked(isChecked);
		item.isCheck = isChecked;
	}

	// 決定したときの処理
	private void decideProcess() {
		// A null adapter means no list was ever shown, so the stored selection is left untouched.
		if(mAdapter == null){
			return;
		}
		List<ListItem> data = mData;

		ArrayList<String> decideItemList = new ArrayList<>();
		String displayDecideItem = "";

		// Keys come from item.object and labels from item.text, and the labels are joined with
		// "、". For example, checked labels A and C give "A、C", and with nothing checked both the
		// text and the list end up empty.
		for (ListItem item : data) {
			if (item.isCheck) {
				decideItemList.add(item.object.toString());
				if (displayDecideItem.length() != 0) {
					displayDecideItem += "、";
				}
				displayDecideItem += item.text;
			}
		}
		// The pattern picks which text and list pair of the shared edit data is overwritten; any
		// other value writes nothing.
		TicketDetailEditData data2 = TicketDetailSettingFragment.getEditData();
		switch (pattern) {
			case 0 :
				data2.setKouenPrefText(displayDecideItem);
				data2.setKouenPrefList(decideItemList);
				break;
			case 1 :
				data2.setKouenDateText(displayDecideItem);
				data2.setKouenDateList(decideItemList);
				break;
			case 2 :
				data2.setKouenTimeText(displayDecideItem);
				data2.setKouenTimeList(decideItemList);
				break;
			case 3 :
				data2.setSekisyuText(displayDecideItem);
				data2.setSekisyuList(decideItemList);
				break;
			case 4 :
				data2.setUnitText(displayDecideItem);
				data2.setUnitList(decideItemList);
				break;
			case 5 :
				data2.setMethodText(displayDecideItem);
				data2.setMethodList(decideItemList);
				break;
			case 6 :
				data2.setOtherText(displayDecideItem);
				data2.setOtherList(decideItemList);
				break;
			default :
				break;
		}
	}

	private void getTicketsSeatType() {
		// Same already-loaded guard as getTicketsSearchInfo: a filled mData skips the request and
		// the progress dialog.
		if (mData != null && mData.size() != 0) {
			return;
		}
		// The dialog is hidden in onMainThreadTaskFinish, not in the success or failure branches.
		DialogUtils.showProgressDialog(context);
		AllBeanHelper.ticketsSeatType(mExecutorService, context, mKouenId, mTagId, new AllBeanHelper.APISimpleListener() {

			@Override
			public void onMainThreadTaskSuccess(Object returnBean) {
				BeanTicketsSeatType b = (BeanTicketsSeatType) returnBean;

				List<ListItem> list = new ArrayList<>();
				List<String> itemNames = TicketDetailSettingFragment.getEditData().getSekisyuList();
				seatTypeData = b.getSeat_type_data();

				for (BeanSeatTypeData bean : seatTypeData) {
					// Each row shows the seat type name, keeps the seat type key as its object,
					// and is prechecked when the saved sekisyu list contains that key.
					list.add(new ListItem(bean.getSeattype_name(),bean.getSeattype_key(), itemNames.contains(bean.getSeattype_key())));
				}

				// mData must be set along with the adapter, because decideProcess and the reload
				// guard both read mData.
				mData = list;
				mAdapter.addAll(list);
				mAdapter.notifyDataSetChanged();

			}

			@Override
			public void onMainThreadTaskFailed(Object returnBean) {
				super.onMainThreadTaskFailed(returnBean);
				// Dismissing the error dialog closes the screen, so the user never sees an empty
				// list after a failed request.
				AllBeanHelper.showErrorDialog(context, returnBean, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						stopThisFragment();
					}
				});
			}

			@Override
			public void onMainThreadTaskFinish(Object returnBean) {
				super.onMainThreadTaskFinish(returnBean);
				DialogUtils.hideProgressDialog();
			}
		});
	}

	private void getTicketsSearchInfo() {
		if (mData != null && mData.size() != 0) {
			return;
		}
		DialogUtils.showProgressDialog(context);
		
		TicketDetailEditData data = TicketDetailSettingFragment.getEditData();
		// The filter for the field being edited is sent as an empty string, while the other two
		// fields carry their current selections. For pattern 1, start_date is "" and start_time
		// and pref come from the edit data.
		String start_date = (pattern == 1) ? "" : data.getKouenDateListString();
		String start_time = (pattern == 2) ? "" : data.getKouenTimeListString();
		String pref = (pattern == 0) ? "" : data.getKouenPrefListString();
		
		AllBeanHelper.ticketsSearchInfo(mExecutorService, context, mKouenId, mTagId, start_date, start_time,
				pref, new AllBeanHelper.APISimpleListener() {

					@Override
					public void onMainThreadTaskSuccess(Object returnBean) {

						BeanTicketsSearchinfo b = (BeanTicketsSearchinfo) returnBean;
						
						List<ListItem> list = new ArrayList<>();
						
						if (pattern == 0) {
							kouenPrefList = b.getPref_array();
							List<String> prefList = TicketDetailSettingFragment.getEditData().getKouenPrefList();
							
							for (String pref : kouenPrefList) {
								// The row label is the result of PrefUtils.getPref for the code,
								// while the raw code is the key stored and matched against the
								// saved list.
								list.add(new ListItem(PrefUtils.getPref(pref), pref, prefList.contains(pref)));
							}
						} else if (pattern == 1) {
							kouenDataList = new ArrayList<>();
							for (BeanStartDateArray date : b.getStart_date_array()) {
								// Hyphens in start_t become slashes and the week is appended in
								// parentheses with a trailing space. The label is also the key, so
								// saved dates match only if they are this exact formatted string.
								kouenDataList.add(date.getStart_t().replace('-', '/') + " (" + date.getWeek() + ") ");
							}
							List<String> dataList = TicketDetailSettingFragment.getEditData().getKouenDateList();
							
							for (String data : kouenDataList) {
								list.add(new ListItem(data, data, dataList.contains(data)));
							}
						} else if (pattern == 2) {
							kouenTimeList = b.getStart_time_array();
							List<String> timeList = TicketDetailSettingFragment.getEditData().getKouenTimeList();
							
							for (String time : kouenTimeList) {
								list.add(new ListItem(time, time,timeList.contains(time)));
							}
						}else{
							stopThisFragment();
							return;
						}
						
						mData = list;
						mAdapter.addAll(list);
						mAdapter.notifyDataSetChanged();

					}

					@Override
					public void onMainThreadTaskFailed(Object returnBean) {
						super.onMainThreadTaskFailed(returnBean);
						AllBeanHelper.showErrorDialog(context, returnBean, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								stopThisFragment();
							}
						});
					}

					@Override
					public void onMainThreadTaskFinish(Object returnBean) {
						super.onMainThreadTaskFinish(returnBean);
						DialogUtils.hideProgressDialog();
					}
				});
	}
}
