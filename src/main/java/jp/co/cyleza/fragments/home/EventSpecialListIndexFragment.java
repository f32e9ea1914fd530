/*
 * Index version of the type-2 special list. It groups performances under a katakana initial taken
 * from each one's reading text. It installs a type-2 adapter with a double header decoration. Its
 * setupSpecialItemList appends to the inherited data list and updates the inherited hasNext and
 * readLock. headerIndex, headerSection and kouenNumber keep their values between calls, so a later
 * page that continues the same initial gets no new header.
 */
package jp.co.cyleza.fragments.home;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.EventSpecialListType2Adapter;
import jp.co.cyleza.bean.BeanEventsSpecialItem;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.item.StartPrefPair;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.view.decoration.DoubleHeaderDecoration;

/**
 * @class EventSpecialListIndexFragment
 * @brief Class for managing EventSpecialListIndexFragment
 */
public class EventSpecialListIndexFragment extends EventSpecialListType2Fragment {

	private char headerIndex = ' ';
	private int headerSection = 0;
	private int kouenNumber = 0;

	/********************************
	 * UI event
	 ********************************/
	@Override
	protected void initViews() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		mAdapter = new EventSpecialListType2Adapter(context);
		mAdapter.setOnItemClickListener(new EventSpecialListType2Adapter.OnItemClickListener() {
			@Override
			public void onClick(EventSpecialListType2Adapter.ViewHolder holder, BeanKouenItem item) {
				startTicketListFragment(item.getKouen_id(), item.getKouen_txt(), mItem.narrow, new StartPrefPair("", "0", ""));
			}
		});
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		mRecyclerView.setAdapter(mAdapter);

		mRecyclerView.addItemDecoration(new DoubleHeaderDecoration(mAdapter));

		mProgress = findViewById(R.id.progress);
	}

	@Override
	protected void setupSpecialItemList(final ArrayList<BeanEventsSpecialItem> specialItemList) {
		if (specialItemList == null || specialItemList.isEmpty()) return;
		if (mAdapter == null) return;

		// When the rows collected so far number more than LIST_COUNT_TO, removeLastMData is called
		// on the adapter before new rows are added.
		if (data.size() > LIST_COUNT_TO) mAdapter.removeLastMData();

		SparseArray<Character> headerData = new SparseArray<Character>();

		int sectionCount = -1;
		for (BeanEventsSpecialItem specialItem:specialItemList) {
			ArrayList<BeanKouenItem> kouenArray = specialItem.getKouentxt_array();
			// A category without performances stops the build before setData, and readLock is not
			// released.
			if (kouenArray == null || kouenArray.isEmpty()) return;

			// hasNext is true when a category's size is a multiple of 10001. For example, 10001
			// rows give true and 500 give false. It is set again for each category, so the last
			// one decides.
			hasNext = kouenArray.size() % (LIST_COUNT_TO + 1) == 0;

			for (BeanKouenItem beanKouenItem : kouenArray) {
				if (!TextUtils.isEmpty(beanKouenItem.getRead_txt())) {
					char headerChar = CommonUtils.genearateTopKatakanaIndex(beanKouenItem.getRead_txt());
					// A header is added only when the initial changes. It is keyed by kouenNumber,
					// the running count of rows this fragment has added. For example, readings
					// starting ア, ア, イ give headers at 0 and 2, and the rows carry headerSection
					// 0, 0 and 2.
					if (headerChar != headerIndex) {
						headerIndex = headerChar;
						headerSection = kouenNumber;
						headerData.put(headerSection, headerChar);
					}
				}
				data.add(new EventSpecialListType2Adapter.EventSpecialListItem(beanKouenItem, sectionCount, headerSection));
				kouenNumber++;
			}

			// sectionCount goes up after each category's rows, so the first category's rows carry
			// -1. The base class increments before adding rows.
			sectionCount++;
		}

		//Mark whether the last page was reached
		mAdapter.setLastData(!hasNext);

		mAdapter.setData(data, headerData);

		//Release read lock
		readLock = false;
	}
}
