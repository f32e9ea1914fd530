/*
 * After an end alert is registered, shows a completion dialog whose button takes the user back to
 * the search screen.
 */
package jp.co.cyleza.fragments.mypage;

import android.content.DialogInterface;

import jp.co.cyleza.fragments.base.FragManager;
import jp.co.cyleza.util.DialogUtils;

public class EndAlertRegisterFragment extends BaseEndAlertRegisterFragment {

    @Override
    protected void onRegisterCompleted() {
        DialogUtils.showDialog(context, "登録が完了しました",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing happens if this fragment is no longer current.
                        if (!isCurrentFragment()) return;
                        FragManager manager = getFragManager();
                        // Fragments are stopped from the top of the stack, one per pass, until the
                        // top one is an EndAlertSearchFragment, and then stopThisFragment is
                        // called.
                        while(!(manager.getFragment(getFragmentCount() -1)
                                instanceof EndAlertSearchFragment)) {
                            stopFragmentAt(manager, getFragmentCount() - 1);
                        }
                        stopThisFragment();
                    }
                });
    }
}
