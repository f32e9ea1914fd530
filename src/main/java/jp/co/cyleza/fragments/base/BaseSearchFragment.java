/*
 * Runs a search screen that turns the action bar into a search box and routes the typed text to
 * two list controllers, search history and suggestions, each shown under its own tab. TYPE_HISTORY
 * and TYPE_SUGGEST pick the same slot in mListViewParents, mControllers and the tab layout, so all
 * three must stay in that order. Each text change selects the history tab for empty text and the
 * suggestion tab otherwise, and the tab listener then shows that list and tells its controller it
 * is visible. A fixed category list expands under a button, and subclasses receive category, kouen
 * and tag clicks through the hook methods.
 */
package jp.co.cyleza.fragments.base;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.fragments.multiuse.BaseSearchListController;
import jp.co.cyleza.fragments.multiuse.SearchHistoryController;
import jp.co.cyleza.fragments.multiuse.SearchSuggestController;
import jp.co.cyleza.item.serializable.CategorySerializableItem;
import jp.co.cyleza.item.serializable.KouenSerializableItem;
import jp.co.cyleza.item.serializable.TagQuerySerializableItem;
import jp.co.cyleza.listener.OnExpandListListener;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.ViewUtils;
import jp.co.cyleza.view.ExpandableLayout;
import jp.co.cyleza.view.ExpandableListLayout;

public abstract class BaseSearchFragment extends BaseFragment {

    /**
     * Positions shared by the tabs, mListViewParents and mControllers; initTabs adds the tabs in
     * this same order.
     */
    public static final int TYPE_HISTORY = 0;
    public static final int TYPE_SUGGEST = 1;

    protected ExpandableListLayout mExpandable;
    protected LinearLayout mCategory;
    protected TabLayout mTabLayout;
    protected ScrollView mScrollView;
    protected ImageView mIndicator;
    protected View[] mListViewParents;
    protected TextView mActionBarCancel;
    protected EditText mActionBarEditText;

    /**
     * History and suggest controllers in TYPE order; every text change is sent to each of them.
     */
    private BaseSearchListController[] mControllers;
    private FrameLayout mActionBarLayout;
    private LinearLayout mActionBarSearchLayout;

    private SearchHistoryController mHistoryController;
    private SearchSuggestController mSuggestController;
    private TextWatcher mSearchTextWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_search, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initControllers reads mListViewParents set by findViews, and the text
        // watcher and initOnClickHideKeyBoard both use the controllers.
        findViews();
        initControllers();
        initSearchBox();
        initCategoryBtn();
        initTabs();
        initOnClickHideKeyBoard();
        AnalyticsUtils.sendScreen(getActivity(), "公演検索");
    }

    @Override
    public void onActive() {
        super.onActive();
        // Swaps the normal action bar for the search box with 250 ms fades, and refreshes the
        // history controller whichever tab is showing.
        ViewUtils.fadeOutViews(250L, new View[]{mActionBarLayout});
        ViewUtils.fadeInViews(250L, new View[]{mActionBarSearchLayout});
        mHistoryController.onVisible(mActionBarEditText);
        mActionBarCancel.setEnabled(true);
        ReproUtils.track("screen_search");
    }

    @Override
    public void onInActive() {
        super.onInActive();
        ViewUtils.fadeOutViews(250L, new View[]{mActionBarSearchLayout});
        ViewUtils.fadeInViews(250L, new View[]{mActionBarLayout});
        hideSoftInputMethod();
        // Disabling cancel while inactive stops a tap on it from calling stopThisFragment.
        mActionBarCancel.setEnabled(false);
    }

    private void findViews() {
        mExpandable = (ExpandableListLayout) findViewById(R.id.expandable);
        mCategory = (LinearLayout) findViewById(R.id.category);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mIndicator = (ImageView) findViewById(R.id.indicator);
        View historyView = findViewById(R.id.history_view);
        View suggestView = findViewById(R.id.suggest_view);
        // The suggestion list starts hidden because the history tab is the one selected first in
        // initTabs.
        suggestView.setVisibility(View.GONE);
        mListViewParents = new View[]{historyView, suggestView};
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);

        View actionBarView = getActionBarView();
        mActionBarLayout = (FrameLayout) actionBarView.findViewById(R.id.action_bar_layout);
        mActionBarSearchLayout = (LinearLayout) actionBarView.findViewById(R.id.search_view_layout);
        mActionBarCancel = (TextView) actionBarView.findViewById(R.id.cancel);
        mActionBarEditText = (EditText) actionBarView.findViewById(R.id.search_edit);
        // Cleared before initSearchBox attaches the text watcher, so this reset causes no tab
        // change and no controller update.
        mActionBarEditText.setText("");
    }

    private void initControllers() {
        mHistoryController = new SearchHistoryController(mListViewParents[TYPE_HISTORY]);
        mSuggestController = new SearchSuggestController(mListViewParents[TYPE_SUGGEST], getQueryMode());
        mControllers = new BaseSearchListController[]{mHistoryController, mSuggestController};
        for (BaseSearchListController controller : mControllers) {
            controller.setOnItemClickListener(new BaseSearchListController.OnItemClickListener() {
                @Override
                public void onKouenClick(KouenSerializableItem kouenItem, int parentPosition) {
                    BaseSearchFragment.this.onKouenClick(kouenItem, parentPosition);
                }

                @Override
                public void onTagClick(TagQuerySerializableItem tagItem) {
                    BaseSearchFragment.this.onTagClick(tagItem);
                }
            });
        }
    }

    /**
     * Mode string handed to the suggestion controller; subclasses may override it.
     */
    protected String getQueryMode() {
        return "active";
    }

    private void initSearchBox() {
        // Visibility is set directly, without animation, for the first showing; onActive and
        // onInActive fade the two layouts afterwards.
        mActionBarLayout.setVisibility(View.GONE);
        mActionBarSearchLayout.setVisibility(View.VISIBLE);
        mActionBarCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopThisFragment(ManagerBean.getCurrentFragmanager());
                // Clearing the text fires the watcher, which switches back to the history tab and
                // sends empty text to both controllers.
                mActionBarEditText.setText("");
                hideSoftInputMethod();
                mActionBarCancel.setEnabled(false);
            }
        });
        mSearchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                synchronized (this) {
                    // Ideographic spaces (U+3000) become ASCII spaces before trimming, so text
                    // made only of full-width or normal spaces counts as empty. Example: an
                    // ideographic space, then abc, then a space becomes "abc" and selects the
                    // suggestion tab, while a lone ideographic space becomes "" and selects
                    // history.
                    String searchText = mActionBarEditText.getText().toString()
                            .replace("\u3000", " ")
                            .trim();
                    int index = searchText.length() <= 0 ? TYPE_HISTORY : TYPE_SUGGEST;
                    changeTabAt(index);
                    // Both controllers receive the text, not only the one whose tab is visible.
                    for (BaseSearchListController controller : mControllers) {
                        controller.onTextChanged(searchText);
                    }
                }
            }
        };
        mActionBarEditText.addTextChangedListener(mSearchTextWatcher);
        mActionBarEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME_NULL also covers the Enter key. Both cases only hide the keyboard and report
                // the action as handled; other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    hideSoftInputMethod();
                    handled = true;
                }
                return handled;
            }
        });
        mActionBarEditText.setFocusable(true);
        mActionBarEditText.setFocusableInTouchMode(true);
        // Focus is requested at once, but the keyboard is toggled after 300 ms and only if the
        // fragment is still active by then.
        mActionBarEditText.requestFocus();
        mActionBarEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActive()) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 300);
    }

    private void initCategoryBtn() {
        final List<CategorySerializableItem> categoryItems = new ArrayList<>();
        // 文字列直指定
        categoryItems.add(new CategorySerializableItem("1", "コンサート"));
        categoryItems.add(new CategorySerializableItem("2", "宝塚･演劇･舞台･お笑い"));
        categoryItems.add(new CategorySerializableItem("3", "スポーツ"));
        categoryItems.add(new CategorySerializableItem("9", "イベント･その他"));

        // getItem and getCount are overridden, so rows come straight from categoryItems while the
        // adapter's own backing list stays empty; an adapter position is the same index in
        // categoryItems.
        ArrayAdapter adapter = new ArrayAdapter<String>(requireContext(), R.layout.search_category_child_item) {
            @Override
            public String getItem(int position) {
                return categoryItems.get(position).name;
            }

            @Override
            public int getCount() {
                return categoryItems.size();
            }
        };

        mExpandable.setAdapter(adapter);
        mExpandable.setOnExpandListListener(new OnExpandListListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategorySerializableItem item = categoryItems.get(position);
                onCategoryClick(item);
            }

            @Override
            public void onExpandStart(ExpandableLayout layout) {
                super.onExpandStart(layout);
                // The indicator turns from 0 to 180 degrees on expand and back on collapse, so it
                // follows the list state.
                ViewUtils.rotateViews0to180(mIndicator);
            }

            @Override
            public void onCollapseStart(ExpandableLayout layout) {
                super.onCollapseStart(layout);
                ViewUtils.rotateViews180to0(mIndicator);
            }
        });
        mCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpandable.toggle();
            }
        });
    }

    private void initTabs() {
        // History is added first and suggestion second, so their positions equal TYPE_HISTORY and
        // TYPE_SUGGEST. The initial colours are set here because the listener is attached only
        // afterwards.
        TextView historyTab = createTabTextView();
        historyTab.setText("検索履歴");
        historyTab.setTextColor(ContextCompat.getColor(context, R.color.primary_blue));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(historyTab));

        TextView suggestTab = createTabTextView();
        suggestTab.setText("予測ワード");
        suggestTab.setTextColor(ContextCompat.getColor(context, R.color.darker_gray));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(suggestTab));

        // Selected before the listener is added, so the initial state produces no onTabSelected
        // call.
        mTabLayout.getTabAt(TYPE_HISTORY).select();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(context, R.color.primary_blue));
                }
                int index = tab.getPosition();
                // The tab position indexes mListViewParents and mControllers directly.
                mListViewParents[index].setVisibility(View.VISIBLE);
                mControllers[index].onVisible(mActionBarEditText);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(context, R.color.darker_gray));
                }
                int index = tab.getPosition();
                // Only the list is hidden; the controller is not told when its tab loses
                // selection.
                mListViewParents[index].setVisibility(View.GONE);
            }

            // Reselection does nothing, so further text changes that keep selecting the same tab
            // do not call onVisible again.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // ignore
            }
        });
    }

    private void changeTabAt(int index) {
        // Skips an index past the last tab: with two tabs, index 1 is selected and index 2 is
        // ignored.
        if (mTabLayout.getTabCount() - 1 >= index) {
            mTabLayout.getTabAt(index).select();
        }
    }

    private TextView createTabTextView() {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(null, Typeface.BOLD);
        return textView;
    }

    private void initOnClickHideKeyBoard() {
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInputMethod();
                // Returning false leaves the touch unconsumed, so the views still scroll, switch
                // tabs and take clicks after the keyboard is hidden.
                return false;
            }
        };
        mTabLayout.setOnTouchListener(onTouchListener);
        mScrollView.setOnTouchListener(onTouchListener);
        mCategory.setOnTouchListener(onTouchListener);
        mHistoryController.setOnTouchListener(onTouchListener);
        mSuggestController.setOnTouchListener(onTouchListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These guards cover a fragment destroyed before onActivityCreated set the fields.
        if (mActionBarEditText != null && mSearchTextWatcher != null) {
            mActionBarEditText.removeTextChangedListener(mSearchTextWatcher);
        }
        // Controllers are destroyed only once initControllers has built the two-entry array.
        if (mControllers != null && mControllers.length == 2) {
            for (BaseSearchListController controller : mControllers) {
                controller.onDestroy();
            }
        }
    }

    protected abstract void onCategoryClick(CategorySerializableItem item);

    /**
     * Receives kouen clicks from either controller, with the position the controller passes.
     */
    protected abstract void onKouenClick(KouenSerializableItem kouenItem, int parentPosition);

    /**
     * Tag clicks are ignored unless a subclass overrides this.
     */
    protected void onTagClick(TagQuerySerializableItem item) {
        // ignore
    }
}
