/*
 * Turns the activity's action-bar search box into a live suggestion search whose results fill a
 * list inside this fragment. onActivityCreated sets things up in a fixed order: findViews fills
 * the view fields, initSearchBox attaches a text watcher that sends each edit to
 * executeEventsTagSearch, and initListView creates the adapter used by both search results and
 * item clicks. executeEventsTagSearch normalizes the keyword, skips repeats, and asks
 * AllBeanHelper for tag or word suggestions depending on searchType(). Its callback swaps the
 * adapter contents and switches between the list and the empty view, while subclasses decide what
 * a tapped suggestion does through onTagClick.
 */
package jp.co.cyleza.fragments.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanEventsTagSearch;
import jp.co.cyleza.bean.BeanTagItem;
import jp.co.cyleza.util.ViewUtils;
import jp.co.cyleza.webserver.AllBeanHelper;
import jp.co.cyleza.webserver.AllBeanHelper.APISimpleListener;

public abstract class BaseSearchTagFragment extends BaseFragment {

	// search edit text
	protected EditText mActionBarEditText;

	// cancel text
	protected TextView mActionBarCancel;
	// action bar layout
	private FrameLayout mActionBarLayout;
	// search layout
	private LinearLayout mActionBarSearchLayout;
	// suggest list
	protected ListView mListView;
	// scroll view
	private ScrollView mScrollView;
	// empty view
	private TextView mEmptyView;
	// adapter
	private TagSuggestAdapter mAdapter;
	// last keyword
	private String lastKeyword = "";
	// watcher on the action bar's search box, which outlives this fragment
	private TextWatcher mSearchTextWatcher;
	/**
	 * These are compared with searchType() to choose the request; any other value sends no
	 * request.
	 */
	protected final String TYPE_TAG = "TYPE_TAG";
	protected final String TYPE_WORD = "TYPE_WORD";

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so its root layout params are not resolved
		// against the container.
		return inflater.inflate(R.layout.tag_search, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: the later init methods read fields assigned by findViews, and the watcher
		// from initSearchBox uses mAdapter, which initListView creates.
		findViews();
		initSearchBox();
		initListView();
		initOnClickHideKeyBoard();
	}

	@Override
	public void onActive() {
		super.onActive();
		// Cross-fades from the normal action bar to the search bar over 250 ms; onInActive runs
		// the reverse.
		ViewUtils.fadeOutViews(250L, mActionBarLayout);
		ViewUtils.fadeInViews(250L, mActionBarSearchLayout);
		mActionBarCancel.setEnabled(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The search EditText lives in the action bar, not this fragment's layout, so the watcher
		// must be detached here or later typing would still run searches against this fragment's
		// views.
		if (mActionBarEditText != null && mSearchTextWatcher != null) {
			mActionBarEditText.removeTextChangedListener(mSearchTextWatcher);
		}
	}

	@Override
	public void onInActive() {
		super.onInActive();
		ViewUtils.fadeOutViews(250L, mActionBarSearchLayout);
		ViewUtils.fadeInViews(250L, mActionBarLayout);
		hideSoftInputMethod();
		mActionBarCancel.setEnabled(false);
	}

	private void findViews() {
		mListView = (ListView) findViewById(R.id.suggest_list);
		final View actionBar = getActionBarView();
		mActionBarLayout = (FrameLayout) actionBar
				.findViewById(R.id.action_bar_layout);
		mActionBarSearchLayout = (LinearLayout) actionBar
				.findViewById(R.id.search_view_layout);
		mActionBarCancel = (TextView) actionBar.findViewById(R.id.cancel);
		mActionBarEditText = (EditText) actionBar.findViewById(R.id.search_edit);
		// The text is cleared before initSearchBox attaches the watcher, so this reset does not
		// start a search.
		mActionBarEditText.setText("");
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
		mEmptyView = (TextView) findViewById(R.id.empty_suggest);
		mListView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
	}

	private void initSearchBox() {
		mActionBarLayout.setVisibility(View.GONE);
		mActionBarSearchLayout.setVisibility(View.VISIBLE);
		mActionBarCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stopThisFragment(ManagerBean.getCurrentFragmanager());
				// Clearing the text fires the watcher with an empty keyword, which resets the list
				// to the prompt state and empties lastKeyword.
				mActionBarEditText.setText("");
				hideSoftInputMethod();
			}
		});
		mSearchTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				synchronized (this) {
					final String searchKeyWord = mActionBarEditText.getText()
							.toString().replace("　", " ").trim();
					executeEventsTagSearch(searchKeyWord);
				}
			}
		};
		mActionBarEditText.addTextChangedListener(mSearchTextWatcher);
		mActionBarEditText.setFocusable(true);
		mActionBarEditText.setFocusableInTouchMode(true);
		mActionBarEditText.requestFocus();
		// After 300 ms, and only if the fragment is still active, this toggles the soft keyboard
		// for the focused box; toggleSoftInput hides the keyboard instead if it is already
		// showing.
		mActionBarEditText.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isActive()) {
					final InputMethodManager inputMethodManager = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}, 300);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initOnClickHideKeyBoard() {
		OnTouchListener onTouchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				hideSoftInputMethod();
				// Returning false leaves the touch unconsumed, so scrolling and item clicks still
				// work.
				return false;
			}
		};
		mScrollView.setOnTouchListener(onTouchListener);
		mListView.setOnTouchListener(onTouchListener);
	}

	private void initListView() {
		mAdapter = new TagSuggestAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final Object object = mAdapter.getItem(position);
				// getItem returns null when the adapter has no data, and this check filters that
				// case out.
				if (object instanceof BeanTagItem) {
					final BeanTagItem item = (BeanTagItem) object;
					onTagClick(item);
				}
			}
		});
	}

	/**
	 * A keyword that normalizes to lastKeyword is dropped: typing "ab" and then "ab " sends one
	 * request, since both trim to "ab".
	 */
	private synchronized void executeEventsTagSearch(String key) {
		if (key == null) {
			key = "";
		}
		String readySearch = key.replace("　", " ").trim();
		// Empty input shows the prompt, hides the list and sets lastKeyword to empty, which also
		// makes the callback below ignore any response still in flight.
		if (TextUtils.isEmpty(readySearch) || readySearch.length() == 0) {
			mEmptyView.setText("検索ワードを入力してください");
			mEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mAdapter.clearData();
			lastKeyword = readySearch;
			return;
		}
		if (readySearch.equals(lastKeyword)) {
			return;
		}
		try {
			final APISimpleListener listener = new APISimpleListener() {
				@Override
				public void onMainThreadTaskSuccess(Object obj) {
					super.onMainThreadTaskSuccess(obj);
					// lastKeyword is empty only if the box was cleared after this request went
					// out, so those late results are discarded.
					if (TextUtils.isEmpty(lastKeyword)
							|| lastKeyword.length() == 0) {
						return;
					}
					final BeanEventsTagSearch bean = (BeanEventsTagSearch) obj;
					// clearData empties the list kept from the previous response, then setData
					// stores the new response's list by reference.
					mAdapter.clearData();
					mAdapter.setData(bean.getTag_array());
					mAdapter.notifyDataSetChanged();
					if (mAdapter.getCount() == 0) {
						mEmptyView.setText("予測ワードはありません");
						mEmptyView.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					} else {
						mEmptyView.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					}
				}
			};
			// When searchType() matches neither constant, no request is sent, but lastKeyword is
			// still updated.
			if(TextUtils.equals(searchType(), TYPE_TAG)) {
				AllBeanHelper.eventsTagSearch(mExecutorService, readySearch, listener);
			} else if(TextUtils.equals(searchType(), TYPE_WORD)) {
				AllBeanHelper.eventsWordSearch(mExecutorService, readySearch, listener);
			}
			// lastKeyword is set only after the request is queued, so a RejectedExecutionException
			// leaves it unchanged and the same keyword is sent again on the next edit.
			lastKeyword = readySearch;
		} catch (final RejectedExecutionException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tag search is the default; a subclass returns TYPE_WORD to use the word search instead.
	 */
	protected String searchType() {
		return TYPE_TAG;
	}

	private class TagSuggestAdapter extends BaseAdapter {

		private List<BeanTagItem> mData;

		public TagSuggestAdapter() {}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View view,
				final ViewGroup parent) {
			if (view == null) {
				view = View.inflate(parent.getContext(),
						R.layout.simple_list_item, null);
			}
			if (view instanceof TextView) {
				final TextView tv = (TextView) view;
				// A row shows the tag text when present, otherwise the category text.
				if (!TextUtils.isEmpty(mData.get(position).getTag_text())) {
					tv.setText(mData.get(position).getTag_text());
				} else if (!TextUtils.isEmpty(mData.get(position)
						.getCategory_txt())) {
					tv.setText(mData.get(position).getCategory_txt());
				}
			}
			return view;
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(final int position) {
			return mData != null ? mData.get(position) : null;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		public void setData(List<BeanTagItem> bean) {
			mData = bean;
		}

		public void clearData() {
			if (mData != null) {
				mData.clear();
			}
		}
	}

	protected abstract void onTagClick(BeanTagItem item);
}
