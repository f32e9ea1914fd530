/*
 * Shows how many tickets match a new-alert setting, lists them page by page, and registers the
 * setting when the header button is tapped. init reads the NewAlertSettingEditData argument.
 * initViews adds a header with the count and the register button, plus a scroll listener that
 * requests further pages through executeNewAlertsHit. executeNewAlertsRegister sends the setting,
 * and after success a dialog closes this screen and the screens above the alert settings screen.
 * Both requests return without calling the server when no edit data arrived.
 */
package jp.co.cyleza.fragments.mypage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import java.io.Serializable;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanNewAlertsHit;
import jp.co.cyleza.fragments.base.BaseTicketListFragment;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

public class NewAlertRegisterFragment extends BaseTicketListFragment {

	private TextView mCountText;
	private NewAlertSettingEditData mItem;
	/**
	 * Total hit count reported by the server. It is -1 until the first response, which keeps the
	 * scroll listener from paging before a count is known.
	 */
	private int mHitCount = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.new_alert_register, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();
		initViews();
		// The first page asks for indexes 1 and 50.
		executeNewAlertsHit(mItem, 1, 50);
		AnalyticsUtils.sendScreen(getActivity(), "新着速報登録");

	}

	@Override
	public void onActive() {
		super.onActive();

		setTitle("新着速報！");
		setActionBarGuideButton();
	}

	private void init() {
		Serializable base = getArgumentsSerializable();

		// Any other argument leaves mItem null, so both requests return early without calling the
		// server.
		if (base instanceof NewAlertSettingEditData) {
			mItem = (NewAlertSettingEditData) base;
		}
	}

	private void initViews() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.new_alert_register_header, null);

		Button btn = (Button) view.findViewById(R.id.add_btn);
		
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ReproUtils.track("tap_new_alert_regist");
				executeNewAlertsRegister(mItem);
			}
		});

		mCountText = (TextView) view.findViewById(R.id.count);


		// The header takes up a list row, so the ListView holds one row more than the adapter
		// count.
		mListView.addHeaderView(view);
		setOnListScrollListener(new AbsListView.OnScrollListener() {
			// Position just past the last visible row, taken from the latest onScroll call.
			private int oldLastPos;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				final int count = mAdapter.getCount();

				// Load the next page once the end of the list is reached
				if (oldLastPos > count && scrollState == SCROLL_STATE_IDLE
						&& count > 0 && count < mHitCount) {
					// oldLastPos counts the header plus the adapter rows, so it exceeds count only
					// when the final row is on screen. With 50 rows loaded and 120 hits, this
					// requests 51 and 100. Paging stops once count reaches mHitCount.
					executeNewAlertsHit(mItem, count + 1, count + 50);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				oldLastPos = firstVisibleItem + visibleItemCount;
			}
		});

		setAdapter();
	}

	private void executeNewAlertsHit(NewAlertSettingEditData entryData,
			int startIndex, int count) {
		if (entryData == null) {
			return;
		}

		mProgressView.setVisibility(View.VISIBLE);
		AllBeanHelper.newAlertsHit(mExecutorService, context,
				Integer.toString(startIndex), Integer.toString(count), entryData,
				new AllBeanHelper.APISimpleListener() {

					@Override
					public void onMainThreadTaskSuccess(Object result) {
						super.onMainThreadTaskSuccess(result);

						BeanNewAlertsHit response = (BeanNewAlertsHit) result;

						// Results are appended, so pages build up in the list. mHitCount and the
						// count label change only when a ticket array comes back and its count
						// parses as a number.
						if (mAdapter != null && response.getTicket_array() != null) {
							mAdapter.addAll(response.getTicket_array());
							mAdapter.notifyDataSetChanged();

							try {
								mHitCount = Integer.parseInt(response.getCount_i());
								mCountText.setText(response.getCount_i());

							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onMainThreadTaskFailed(Object result) {
						super.onMainThreadTaskFailed(result);

						// Skips the dialog once the fragment is no longer active; otherwise,
						// closing the error dialog leaves this screen.
						if(!isActive()) {
							return;
						}

						AllBeanHelper.showErrorDialog(context, result, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								stopThisFragment();
							}
						});
					}

					// Runs after both success and failure, so the progress view is hidden either
					// way.
					public void onMainThreadTaskFinish(Object result) {
						super.onMainThreadTaskFinish(result);
						mProgressView.setVisibility(View.GONE);
					};

				});
	}


	private void executeNewAlertsRegister(NewAlertSettingEditData entryData) {
		if (entryData == null) {
			return;
		}

		// The progress dialog is hidden in onMainThreadTaskFinish, whether registration succeeds
		// or fails.
		DialogUtils.showProgressDialog(context);
		AllBeanHelper.newAlertsRegister(mExecutorService, context, entryData,
				new AllBeanHelper.APISimpleListener() {

					@Override
					public void onMainThreadTaskSuccess(Object result) {
						super.onMainThreadTaskSuccess(result);
						showSuccessDialog();
					}

					@Override
					public void onMainThreadTaskFailed(Object result) {
						super.onMainThreadTaskFailed(result);

						if(!isActive()) {
							return;
						}

						AllBeanHelper.showErrorDialog(context, result);
					}

					public void onMainThreadTaskFinish(Object result) {
						super.onMainThreadTaskFinish(result);
						DialogUtils.hideProgressDialog();
					};
				});
	}

	private void showSuccessDialog() {
		DialogUtils.showDialog(context, "登録が完了しました。",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Acts only while this fragment is the current one, so a tap after
						// navigating away does nothing.
						if(isCurrentFragment()) {
							// Pop fragments back to the alert settings screen
							while(!(fragManager.getFragment(getFragmentCount() - 1)
									instanceof NewAlertSettingFragment)) {
								stopFragmentAt(fragManager, getFragmentCount() - 1);

							}

							stopThisFragment();

						}
					}
		});

	}
}
