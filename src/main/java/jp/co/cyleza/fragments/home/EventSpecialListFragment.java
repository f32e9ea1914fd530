/*
 * Loads one special-event menu from the server and lists its performances, grouped under optional
 * sticky section titles. onActivityCreated reads the EventSpecialSerializableItem argument, builds
 * the list, sets up the dynamic tab layout on it, then asks for rows LIST_COUNT_FROM to
 * LIST_COUNT_TO. Results come back on the main thread through AllBeanHelper listener callbacks.
 * The progress view is shown before the request and hidden in the finish callback. Subclasses
 * change the screen by overriding initViews, executeEventsSpecial, setupSpecialItemList and
 * onLoadingFailedListener.
 */
package jp.co.cyleza.fragments.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.EventSpecialListAdapter;
import jp.co.cyleza.bean.BeanEventsSpecial;
import jp.co.cyleza.bean.BeanEventsSpecialItem;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.fragments.base.BaseDynamicTabLayoutFragment;
import jp.co.cyleza.item.serializable.EventSpecialSerializableItem;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.listener.OnLoadingFailedListener;
import jp.co.cyleza.view.decoration.DividerItemDecoration;
import jp.co.cyleza.view.decoration.StickyHeaderDecoration;
import jp.co.cyleza.webserver.AllBeanHelper;

/**
 * @class EventSpecialListFragment
 * @brief Class for managing EventSpecialListFragment
 */
public class EventSpecialListFragment extends BaseDynamicTabLayoutFragment {
	/********************************
	 * Constants
	 ********************************/
	protected final int LIST_COUNT_FROM = 1;
	/**
	 * The default request covers rows 1 to 10000; both numbers are sent as strings.
	 */
	protected final int LIST_COUNT_TO = 10000;

	/********************************
	 * Member
	 ********************************/
	protected String mTitle;
	protected EventSpecialSerializableItem mItem;
	private EventSpecialListAdapter mAdapter;
	protected RecyclerView mRecyclerView;
	protected View mProgress;
	protected ArrayList<BeanEventsSpecialItem> mSpecialItemList;

	/********************************
	 * override //Override
	 ********************************/
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_event_special_list, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters. init sets mItem, which the request reads for its menu. initViews creates
		// mRecyclerView before the tab layout is attached to it.
		init();
		initViews();
		initDynamicTabLayout(new ViewGroup[]{mRecyclerView});
		setupDynamicTabLayout(mRecyclerView);
		executeEventsSpecial();
	}
	
	@Override
	public void onActive() {
		super.onActive();
		setActionBarBackButton();
        setActionBarGuideButton();
		setTitle(mTitle);
	}

	/********************************
	 * UI event
	 ********************************/
	protected void init() {
		Serializable serializable = getArgumentsSerializable();
		// mItem and mTitle are set only when the argument is an EventSpecialSerializableItem.
		if(serializable instanceof EventSpecialSerializableItem) {
			mItem = (EventSpecialSerializableItem) serializable;
			mTitle = mItem.title;
		}
	}

	protected void initViews() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		mAdapter = new EventSpecialListAdapter(context);
		mAdapter.setOnItemClickListener(new EventSpecialListAdapter.OnItemClickListener() {
			@Override
			public void onClick(EventSpecialListAdapter.ViewHolder holder, BeanKouenItem item) {
				final HomeDateListFragment fragment = new HomeDateListFragment();
				// A tap opens the date list for the tapped performance, wrapped in a
				// KouenSerializableItem.
				startFragment(EventSpecialListFragment.this, fragment, new KouenSerializableItem(item));
			}
		});
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		mRecyclerView.setAdapter(mAdapter);

		// Title separator
		mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mAdapter));

		// Separate card item
		mRecyclerView.addItemDecoration(new DividerItemDecoration(context));

		mProgress = findViewById(R.id.progress);
	}

	protected void executeEventsSpecial() {
		executeEventsSpecial(LIST_COUNT_FROM, LIST_COUNT_TO);
	}
	
	protected final void executeEventsSpecial(final int from, final int to) {
		mProgress.setVisibility(View.VISIBLE);
		AllBeanHelper.eventsSpecial(mExecutorService, mItem.menu, String.valueOf(from), String.valueOf(to), new AllBeanHelper.APISimpleListener() {
			@Override
			public void onMainThreadTaskSuccess(Object o) {
				super.onMainThreadTaskSuccess(o);
				final BeanEventsSpecial eventsSpecial = (BeanEventsSpecial) o;
				// The raw category list is kept in mSpecialItemList before it is turned into rows.
				mSpecialItemList = eventsSpecial.getSpecialcate_array();
				setupSpecialItemList(mSpecialItemList);
			}

			@Override
			public void onMainThreadTaskFailed(Object o) {
				super.onMainThreadTaskFailed(o);
				if (EventSpecialListFragment.this.isActive()) {
					if (onLoadingFailedListener() != null) onLoadingFailedListener().onFailed();
					AllBeanHelper.showErrorDialog(context, o, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							stopThisFragment();
						}
					});
				}
			}

			@Override
			public void onMainThreadTaskFinish(Object o) {
				super.onMainThreadTaskFinish(o);
				mProgress.setVisibility(View.GONE);
			}

		});
	}

	protected void setupSpecialItemList(final ArrayList<BeanEventsSpecialItem> specialItemList) {
		if (specialItemList == null || specialItemList.isEmpty()) return;
		if (mAdapter == null) return;

		ArrayList<EventSpecialListAdapter.EventSpecialListItem> data = new ArrayList<>();
		SparseArray<String> headerData = new SparseArray<>();

		// A header is keyed by the index its category's first row will have in data. For example,
		// a first category with header_display "1" and 3 performances puts its title at 0 and rows
		// 0 to 2 in section 0. A second category with a header gets key 3 and section 1.
		int sectionCount = -1;
		for (BeanEventsSpecialItem specialItem:specialItemList) {
			if (specialItem.getHeader_display().equals("1")) {
				String title = specialItem.getSpecialcate_txt();
				headerData.put(data.size(), title);
			}

			ArrayList<BeanKouenItem> kouenArray = specialItem.getKouentxt_array();
			// A category with no performances ends the whole build without calling setData, so the
			// adapter keeps its earlier data even for categories already handled.
			if (kouenArray == null || kouenArray.isEmpty()) return;

			sectionCount++;
			for (BeanKouenItem beanKouenItem:kouenArray) {
				data.add(new EventSpecialListAdapter.EventSpecialListItem(beanKouenItem, sectionCount));
			}

		}

		mAdapter.setData(data, headerData);
	}
	
	/********************************
	 * Function
	 ********************************/

	protected OnLoadingFailedListener onLoadingFailedListener() {
		// By default no listener is given; the failure callbacks check for null before using it.
		return null;
	}

}
