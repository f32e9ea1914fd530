/*
 * Loads the kouen choices for a new-alert setting from the server and lets the user pick one,
 * which is written into the NewAlertSettingEditData this fragment received. onActive reads a
 * pattern number and the edit data from the arguments, and pattern 0 starts the load. The load
 * searches by the edit data's tag id or, failing that, by its category id. The response fills the
 * list with the current kouen flagged, and a tap returns the edit data in a new "EDIT_DATA"
 * bundle.
 */
package jp.co.cyleza.fragments.mypage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyleza.bean.BeanEventsSubCategory;
import jp.co.cyleza.bean.BeanEventsTagEventsSearch;
import jp.co.cyleza.bean.BeanKouenItem;
import jp.co.cyleza.fragments.multiuse.SimpleListFragment;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

public class NewAlertApiListFragment extends SimpleListFragment {
    /**
     * Argument key for the pattern number read in onActive; 0 is the only value that loads data.
     */
    public static final String BUNDLE_KEY_SETTING = "title_key_setting";

    /**
     * Bounds of the result range, sent as the strings "1" and "10000" to either search request.
     */
    protected final int LIST_COUNT_FROM = 1;
    protected final int LIST_COUNT_TO = 10000;

    /**
     * Stays -1 only when there are no arguments: Bundle.getInt yields 0 for a missing key, so
     * arguments without this key still select pattern 0.
     */
    private int pattern = -1;

    private NewAlertSettingEditData mNewAlertSettingEditData;
    private List<BeanKouenItem> mKouenList;

    @Override
    public void onActive() {
        super.onActive();

        Bundle args = getArguments();
        if (args != null) {
            pattern = getArguments().getInt(BUNDLE_KEY_SETTING);
            mNewAlertSettingEditData = (NewAlertSettingEditData) args.getSerializable("EDIT_DATA");
        }
        // With no arguments at all, both values stay unset and the fragment closes at once.
        if (pattern == -1 && mNewAlertSettingEditData == null) {
            stopThisFragment();
            return;
        }

        // Any pattern other than 0 leaves the list as the base class built it.
        switch (pattern){
            case 0:
                getKouenList();
                break;
        }
    }

    @Override
    protected void onItemClicked(ListItem listItem) {
        super.onItemClicked(listItem);
        Bundle bundle = new Bundle();

        // A tap on an item that is not a kouen produces an empty result bundle.
        if (listItem.object instanceof BeanKouenItem) {
            BeanKouenItem obj = (BeanKouenItem) listItem.object;
            mNewAlertSettingEditData.setKouen(obj.getKouen_id(), obj.getKouen_txt());
            bundle.putSerializable("EDIT_DATA", mNewAlertSettingEditData);
        }
        stopThisFragment(bundle);
    }

    private void getKouenList() {
        // Skips the request when the list already holds data, so returning to this fragment reuses
        // the items loaded before.
        if (mData == null || mData.size() == 0) {
            DialogUtils.showProgressDialog(context);
            AllBeanHelper.APISimpleListener listener = new AllBeanHelper.APISimpleListener() {
                @Override
                public void onMainThreadTaskSuccess(Object obj) {
                    // Either search response carries the kouen array; any other response type
                    // closes the fragment.
                    if (obj instanceof BeanEventsSubCategory) {
                        mKouenList = ((BeanEventsSubCategory) obj).getKouentxt_array();
                    } else if (obj instanceof BeanEventsTagEventsSearch) {
                        mKouenList = ((BeanEventsTagEventsSearch) obj).getKouentxt_array();
                    } else {
                        stopThisFragment();
                        return;
                    }

                    if (mKouenList != null && mKouenList.size() != 0) {
                        List<ListItem> list = new ArrayList<>();
                        for (BeanKouenItem item : mKouenList) {
                            // The third argument is true for the item whose kouen id equals the
                            // one already in the edit data; TextUtils.equals also counts two nulls
                            // as equal.
                            list.add(new ListItem(item.getKouen_txt(), item, TextUtils.equals(mNewAlertSettingEditData.getKouenId(), item.getKouen_id())));
                        }
                        mData = list;
                        mAdapter.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A missing or empty array shows a notice that no performances relate to
                        // the keyword, and its button closes the fragment.
                        DialogUtils.showDialog(context, "キーワードに関連する公演はありません。", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                stopThisFragment();
                            }
                        });
                    }
                }

                @Override
                public void onMainThreadTaskFailed(Object obj) {
                    super.onMainThreadTaskFailed(obj);
                    DialogUtils.hideProgressDialog();
                    AllBeanHelper.showErrorDialog(context, obj, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            stopThisFragment();
                        }
                    });
                }

                @Override
                public void onMainThreadTaskFinish(Object obj) {
                    super.onMainThreadTaskFinish(obj);
                    DialogUtils.hideProgressDialog();
                }
            };

            String tagId = mNewAlertSettingEditData.getTagId();
            String categoryId = mNewAlertSettingEditData.getCategoryId();
            // The tag id takes precedence over the category id; when both are empty, no request is
            // sent.
            if (!TextUtils.isEmpty(tagId)) {
                AllBeanHelper.eventsTagEventsSearch(tagId, "active", String.valueOf(LIST_COUNT_FROM), String.valueOf(LIST_COUNT_TO), mExecutorService, listener);
            } else if (!TextUtils.isEmpty(categoryId)) {
                AllBeanHelper.eventsSubCategory(categoryId, "active", String.valueOf(LIST_COUNT_FROM), String.valueOf(LIST_COUNT_TO), mExecutorService, listener);
            }
        }
    }
}
