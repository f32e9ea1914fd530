/*
 * Baseball version of the special-event list. It replaces the list adapter with an icon-count
 * adapter and overrides executeEventsSpecial, so the base class's onActivityCreated steps load
 * baseball events instead. A successful response turns each BeanKouenItem into a
 * BeanAppsHomeContentsItem that shares the response's image. A failure shows an error dialog that
 * closes the fragment. The base class's mAdapter is private, so this class keeps its own.
 */
package jp.co.cyleza.fragments.home;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.cyleza.R;
import jp.co.cyleza.adapter.EventSpecialListIconCountAdapter;
import jp.co.cyleza.bean.BeanAppsHomeContentsItem;
import jp.co.cyleza.bean.BeanEventsBaseball;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.item.serializable.TagQuerySerializableItem;
import jp.co.cyleza.view.decoration.DividerItemDecoration;
import jp.co.cyleza.webserver.AllBeanHelper;

/**
 * @class EventSpecialListBaseballFragment
 * @brief Class for managing EventSpecialListBaseballFragment
 */
public class EventSpecialListBaseballFragment extends EventSpecialListFragment {
	/********************************
	 * Member
	 ********************************/
	private EventSpecialListIconCountAdapter mAdapter;

	/********************************
	 * UI event
	 ********************************/
	
	@Override
	protected void initViews() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		mAdapter = new EventSpecialListIconCountAdapter(context);
		mAdapter.setOnItemClickListener(new EventSpecialListIconCountAdapter.OnItemClickListener() {
			@Override
			public void onClick(EventSpecialListIconCountAdapter.ViewHolder holder, BeanAppsHomeContentsItem item) {
				// A tap opens HomeTotalSearchListFragment with a tag query built from the item's
				// tag id and tag text and the string "ticket".
				final TagQuerySerializableItem tagQuerySerializableItem = new TagQuerySerializableItem(item.getTag_id(), item.getTag_txt(), "ticket");
				startFragment(EventSpecialListBaseballFragment.this, new HomeTotalSearchListFragment(), tagQuerySerializableItem);
			}
		});
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		mRecyclerView.setAdapter(mAdapter);

		// Separate card item
		mRecyclerView.addItemDecoration(new DividerItemDecoration(context));

		// mProgress has to be set here because this initViews replaces the base one, and
		// executeEventsBaseball uses it right after.
		mProgress = findViewById(R.id.progress);
	}

	@Override
	protected void executeEventsSpecial() {
		executeEventsBaseball();
	}

	protected final void executeEventsBaseball() {
		mProgress.setVisibility(View.VISIBLE);
		AllBeanHelper.eventsBaseball(mExecutorService, new AllBeanHelper.APISimpleListener() {
			@Override
			public void onMainThreadTaskSuccess(Object o) {
				super.onMainThreadTaskSuccess(o);
				// A success result of any other type goes to the failure handler, so it ends in
				// the error dialog rather than an empty list.
				if (o instanceof BeanEventsBaseball) {
					setupSpecialItemList((BeanEventsBaseball) o);
				}
				else {
					onMainThreadTaskFailed(o);
				}
			}

			@Override
			public void onMainThreadTaskFailed(Object o) {
				super.onMainThreadTaskFailed(o);
				// The hook and the dialog are used only while this fragment is active. The hook
				// returns null unless a subclass overrides it.
				if (EventSpecialListBaseballFragment.this.isActive()) {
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
				// The progress view that was shown before the request is hidden here.
				mProgress.setVisibility(View.GONE);
			}
		});
	}

	protected void setupSpecialItemList(final BeanEventsBaseball beanEventsBaseball) {
		// Null or empty data leaves the adapter and the title unchanged.
		if (beanEventsBaseball == null || beanEventsBaseball.getDatas().isEmpty()) return;
		if (mAdapter == null) return;

		// The title from the response is used only when the argument did not supply one. For
		// example, an empty mTitle takes the response's title, and later reloads keep it.
		if (TextUtils.isEmpty(mTitle)) {
			mTitle = beanEventsBaseball.getTitle();
			setTitle(mTitle);
		}

		ArrayList<BeanAppsHomeContentsItem> itemList = new ArrayList<BeanAppsHomeContentsItem>();
		for (BeanKouenItem beanKouenItem:beanEventsBaseball.getDatas()) {
			// Every row takes the same image, the one given for the whole response.
			BeanAppsHomeContentsItem item = new BeanAppsHomeContentsItem(beanKouenItem.getKouen_id(), beanKouenItem.getKouen_txt(),
					beanKouenItem.getTag_id(), beanKouenItem.getTag_txt(), beanKouenItem.getCount_i(), beanEventsBaseball.getImage());
			itemList.add(item);
		}

		// Counts are shown only when num_display is exactly "1"; any other value or null hides
		// them.
		mAdapter.setShowCount(TextUtils.equals(beanEventsBaseball.getNum_display(), "1"));
		mAdapter.setData(itemList);
	}
	
}
