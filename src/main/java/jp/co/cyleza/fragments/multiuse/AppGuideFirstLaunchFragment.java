/*
 * Tutorial shown on first launch: five animated guide pages with a cross-fade transition and a
 * start button. Each page's "screen_tutorialN" event is sent once per instance, and a rule-change
 * dialog appears when the saved rule timestamp is missing or differs from the one in StaticObject.
 * The start button asks for any denied permissions, then either sends an existing install to
 * StartActivity or creates an account without credentials through authsNoAccount. On success it
 * stores the returned user id and token and opens UIActivityMain.
 */
package jp.co.cyleza.fragments.multiuse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import io.repro.android.Repro;

import java.util.UUID;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.BaseActivity;
import jp.co.cyleza.activity.PermissionDescriptionActivity;
import jp.co.cyleza.activity.StartActivity;
import jp.co.cyleza.activity.UIActivityMain;
import jp.co.cyleza.appsflyer.AFTracker;
import jp.co.cyleza.bean.BeanAuthsNoAccount;
import jp.co.cyleza.database.ReadWriteSD;
import jp.co.cyleza.database.StaticObject;
import jp.co.cyleza.fragments.mypage.BaseAppGuideFragment;
import jp.co.cyleza.trivialdrive.util.Base64;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.PermissionUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.webserver.AllBeanHelper;

public class AppGuideFirstLaunchFragment extends BaseAppGuideFragment {

	/**
	 * Page positions whose tutorial event was already sent; onPageSelected consults it, so swiping
	 * back and forth does not send repeats.
	 */
	SparseBooleanArray alreadyRead = new SparseBooleanArray();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.multiuse_guide_page_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initButton();
		mViewPager.setPageTransformer(false, new FadePageTransformer());
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (!alreadyRead.get(position)) {
					// The event name is 1-based: position 0 gives "screen_tutorial1" and position
					// 4 gives "screen_tutorial5".
					ReproUtils.track(String.format("screen_tutorial%s", position + 1));
					alreadyRead.put(position, true);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		Repro.enableInAppMessagesOnForegroundTransition(getActivity());

		// Page 0 is premarked because onActive sends "screen_tutorial1" itself, so selecting the
		// first page again does not send it twice.
		alreadyRead.put(0, true);
		//初回起動からのトラッキングスクリーン
		AnalyticsUtils.sendScreen(getActivity(), "初回起動");

		String rule_modified = AlwaysUseUtil.getRuleModified(context);
		// The new value is saved right after the dialog is shown, so the dialog reappears only
		// when the timestamp in StaticObject changes again.
		if(TextUtils.isEmpty(rule_modified) || !TextUtils.equals(StaticObject.getJObject().getRule_modified_t(),rule_modified)) {
			DialogUtils.showRuleModifyDialog(getActivity(), true, v -> {});
			AlwaysUseUtil.saveRuleModified(getActivity(), StaticObject.getJObject().getRule_modified_t());
		}
	}

	@Override
	public void onActive() {
		super.onActive();
		setHomeTitle();
		ReproUtils.track(String.format("screen_tutorial%s", 1));
	}

	@Override
	protected BaseGuideFragment[] getFragments() {
		return new BaseGuideFragment[]{
				GuidePageAnimationFragment.newInstance(0),
				GuidePageAnimationFragment.newInstance(1),
				GuidePageAnimationFragment.newInstance(2),
				GuidePageAnimationFragment.newInstance(3),
				GuidePageAnimationFragment.newInstance(4)
		};
	}

	//======================================================
	//UI
	//======================================================

	//================================================
	//ボタン
	//================================================
	private void initButton() {
		mStartBtn.setVisibility(View.VISIBLE);
		mStartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the denied permissions are requested. If the callback finds them all
				// granted, the flow continues; otherwise, when the callback value is 0, it opens
				// PermissionDescriptionActivity and ends this activity.
				if (!PermissionUtils.hasPermissionAll(getActivity())) {
					String[] deniedPermissions = PermissionUtils.getDeniedPermissions(getActivity());
					((BaseActivity) getActivity()).requestPermissions(deniedPermissions, requestCode -> {
						if (PermissionUtils.hasPermissionAll(getActivity())) {
							chkUserDataAndTransition();
						} else if (requestCode == 0) {
							startActivity(PermissionDescriptionActivity.class);
							getActivity().finish();
						}
					});
				} else {
					chkUserDataAndTransition();
				}
			}
		});
	}

	private void chkUserDataAndTransition() {
		// isSecondStart is checked again after deleteAllUserDataIfAppDataEmpty, so its second
		// answer can differ from the first. If it is still true, the user goes to StartActivity;
		// if false, a new account is created.
		if (AlwaysUseUtil.isSecondStart(context)) {
			AlwaysUseUtil.deleteAllUserDataIfAppDataEmpty(context);
			if (AlwaysUseUtil.isSecondStart(context)) {
				startActivity(StartActivity.class);
				getActivity().finish();
			} else {
				executeAuthNoAccount();
			}
		} else {
			executeAuthNoAccount();
		}
	}

	private void executeAuthNoAccount() {
		String platfrom = "1";
		String token = AlwaysUseUtil.getFromSharedPerferences(context, "token");
		String fbDevToken = AlwaysUseUtil.getPushToken(context);
		// With no stored token, a random UUID is sent in its place.
		if (TextUtils.isEmpty(token)) {
			token = UUID.randomUUID().toString();
		}
		mProgress.setVisibility(View.VISIBLE);

		AllBeanHelper.authsNoAccount(mExecutorService, token, platfrom, fbDevToken, new AllBeanHelper.APISimpleListener() {
			@Override
			public void onMainThreadTaskSuccess(Object returnBean) {
				super.onMainThreadTaskSuccess(returnBean);

				// 成功の時の処理
				BeanAuthsNoAccount bean = (BeanAuthsNoAccount) returnBean;

				String userId = bean.getUser_id();
				// This local shadows the outer token, so the value stored below is the one
				// returned by the server, not the UUID sent.
				String token = bean.getToken();

				AlwaysUseUtil.saveUserInfo(context, userId, token, "2");
				AlwaysUseUtil.saveToSharedPerferences(context, "expired_i", "0");

				/***ReadWriteSDのファイルにログイン済が判別できるようにdataを保存する******************/
				ReadWriteSD instance = ReadWriteSD.getInstance(context);
				// Three files are written: a start marker, and the user id and token, each
				// Base64-encoded from the string's default-charset bytes.
				instance.writeFileToSD("F_START.jp", "SecondStart");
				instance.writeFileToSD("U_TRY.jp", Base64.encode(userId.getBytes()));
				instance.writeFileToSD("T_TRY.jp", Base64.encode(token.getBytes()));
				/***ReadWriteSDにログイン済を示すfile作成処理end*************************************/

				// チュートリアル受講完了トラッキング
				AFTracker.sendTutorialCompletedEvent(context);

				// The callback can arrive after the fragment is detached; in that case the data is
				// still saved, but no activity is started.
				if(getActivity() != null) {
					Intent intent = new Intent(context, UIActivityMain.class);
					context.startActivity(intent);
					getActivity().finish();
				}
			}

			@Override
			public void onMainThreadTaskFailed(Object returnBean) {
				super.onMainThreadTaskFailed(returnBean);
				// The error dialog is shown only while the fragment is active; otherwise the
				// failure is silent apart from hiding the progress view.
				if (isActive()) {
					AllBeanHelper.showErrorDialog(context, returnBean);
				}
			}

			@Override
			public void onMainThreadTaskFinish(Object returnBean) {
				super.onMainThreadTaskFinish(returnBean);
				// Hiding the progress view in the finish callback hides it whether the request
				// ended in success or failure.
				mProgress.setVisibility(View.GONE);
			}
		});

	}

	// アニメーションをカスタムする
	private static class FadePageTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View page, float position) {
			float mAlpha;
			// Alpha is 1 minus the page's distance from the center, for positions in (-1, 1], and
			// 0 elsewhere. For example, position 0.25 gives 0.75, -0.5 gives 0.5, and -1 or 1.5
			// gives 0.
			if (-1 < position && position < 0) {
				mAlpha = position + 1;
			} else if (0 <= position && position <= 1) {
				mAlpha = 1 - position;
			} else {
				mAlpha = 0;
			}
			page.setAlpha(mAlpha);
		}
	}

}
