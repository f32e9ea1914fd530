/*
 * Registration screen for end alerts reached from the ticket list. After a successful registration
 * it shows a completion dialog. Its OK handler, when this fragment is still current, stops the top
 * fragment repeatedly until a TicketListEndAlertDateFragment is on top and then calls
 * stopThisFragment.
 */
package jp.co.cyleza.fragments.home;

import android.content.DialogInterface;

import jp.co.cyleza.fragments.base.FragManager;
import jp.co.cyleza.fragments.mypage.BaseEndAlertRegisterFragment;
import jp.co.cyleza.util.DialogUtils;

public class TicketListEndAlertRegisterFragment extends BaseEndAlertRegisterFragment{

	@Override
	protected void onRegisterCompleted() {
		DialogUtils.showDialog(context, "登録が完了しました", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Nothing happens if this fragment is no longer current.
				if (!isCurrentFragment()) return;
				FragManager fragManager = getFragManager();
				
				// Each pass reads the current top entry again, because stopFragmentAt shrinks
				// getFragmentCount.
				while(!(fragManager.getFragment(getFragmentCount() - 1) instanceof TicketListEndAlertDateFragment)){
					stopFragmentAt(fragManager, getFragmentCount() - 1);
				}
				stopThisFragment();
			}
		});
	}

}
