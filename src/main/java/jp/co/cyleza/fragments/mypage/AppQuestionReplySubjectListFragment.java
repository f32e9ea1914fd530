/*
 * Lists inquiry subjects for the inquiry form and carries that form's QuestionItem, read from the
 * arguments, so a chosen subject can be written into it and a new form opened with it.
 */
package jp.co.cyleza.fragments.mypage;

import android.os.Bundle;

import java.io.Serializable;

import jp.co.cyleza.R;
import jp.co.cyleza.fragments.multiuse.SimpleListFragment;

public class AppQuestionReplySubjectListFragment extends SimpleListFragment {

    public static final String QUESTION_ITEM_KEY = "serialize_key";
    private AppQuestionReplyFragment.QuestionItem mItem;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Serializable serializable = getArguments().getSerializable(QUESTION_ITEM_KEY);
        if(serializable instanceof AppQuestionReplyFragment.QuestionItem)
        mItem = (AppQuestionReplyFragment.QuestionItem) serializable;
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarBackButton();
        setTitle("お問い合わせ種類");
    }

    @Override
    protected void onItemClicked(ListItem clickedItem) {
        super.onItemClicked(clickedItem);
        mItem.subject = clickedItem.text;
        startFragment(this,new AppQuestionReplyFragment(),
                mItem,R.anim.left_enter,R.anim.right_exit);
        // With the new form on top, the first call removes this list and the second removes the
        // old form now beneath it, leaving a single form on the stack.
        stopFragmentAt(getFragmentCount()-2);
        stopFragmentAt(getFragmentCount()-2);
    }


}
