/*
 * Applies a tag chosen in a word search (search type "TYPE_WORD") to the alert edit data passed in
 * as a serializable argument, and returns that data in a new "EDIT_DATA" bundle. Without edit
 * data, the fragment closes with no result.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;

import jp.co.cyleza.bean.BeanTagItem;
import jp.co.cyleza.fragments.base.BaseSearchTagFragment;

public class NewAlertKeywordSearchFragment extends BaseSearchTagFragment {

    @Override
    protected void onTagClick(BeanTagItem item) {
        Serializable obj = getArgumentsSerializable();

        if (obj instanceof  NewAlertSettingEditData) {
            NewAlertSettingEditData editData = (NewAlertSettingEditData) obj;

            String tagId = editData.getTagId();
            String categoryId = editData.getCategoryId();
            // Example: edit data with tag "5" and a tapped tag "7" clears the kouen, while an item
            // with an empty tag id and the same category id keeps it.
            if (
                    (!TextUtils.isEmpty(item.getTag_id()) && !TextUtils.equals(tagId, item.getTag_id())) ||
                            (!TextUtils.isEmpty(item.getCategory_id()) && !TextUtils.equals(categoryId, item.getCategory_id()))) {
                // 公演の選択をリセット.
                editData.setKouen("", "");
            }

            // Tag and category fields are overwritten even when the item's values are empty.
            editData.setTagId(item.getTag_id());
            editData.setTagName(item.getTag_text());
            editData.setCategoryId(item.getCategory_id());
            editData.setCategoryName(item.getCategory_txt());
            Bundle bundle = new Bundle();
            bundle.putSerializable("EDIT_DATA", editData);
            stopThisFragment(bundle);
        } else {
            stopThisFragment();
        }
    }

    @Override
    protected String searchType() {
        return "TYPE_WORD";
    }

}
