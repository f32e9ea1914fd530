/*
 * Runs each server API call as a task on a caller-supplied ExecutorService and reports the result
 * through an APISimpleListener. Most public static methods gather their arguments on the calling
 * thread. Account-bound calls also read the stored user id, token and user type from
 * AlwaysUseUtil, and when a required value is missing the listener gets only
 * onMainThreadTaskFinish(null) and nothing is queued. Otherwise an anonymous APISyncRunnable
 * supplies two hooks: getBean, which calls the matching AllBeans request on the worker thread, and
 * isSuccess, which checks the type of the returned bean. APISyncRunnable then fires the
 * worker-thread callbacks and posts the success-or-failure and finish callbacks to a Handler,
 * which is the main looper's unless one is given. showErrorDialog turns a failed result into a
 * dialog.
 */
package jp.co.cyleza.webserver;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;

import jp.co.cyleza.R;
import jp.co.cyleza.bean.BeanAppsFaq;
import jp.co.cyleza.bean.BeanAppsHome;
import jp.co.cyleza.bean.BeanAuthorizationExists;
import jp.co.cyleza.bean.BeanAuthorizationLogin;
import jp.co.cyleza.bean.BeanAuthorizationRegcheck;
import jp.co.cyleza.bean.BeanAuthorizationRegconnect;
import jp.co.cyleza.bean.BeanAuthsLogin;
import jp.co.cyleza.bean.BeanAuthsMailconf;
import jp.co.cyleza.bean.BeanAuthsMigration;
import jp.co.cyleza.bean.BeanAuthsNoAccount;
import jp.co.cyleza.bean.BeanBasic;
import jp.co.cyleza.bean.BeanCloseAlertList;
import jp.co.cyleza.bean.BeanCloseAlertsDelete;
import jp.co.cyleza.bean.BeanCloseAlertsRegister;
import jp.co.cyleza.bean.BeanEventsBaseball;
import jp.co.cyleza.bean.BeanEventsCategory;
import jp.co.cyleza.bean.BeanEventsDate;
import jp.co.cyleza.bean.BeanEventsDateSearch;
import jp.co.cyleza.bean.BeanEventsGenremore;
import jp.co.cyleza.bean.BeanEventsSchedule;
import jp.co.cyleza.bean.BeanEventsSearch;
import jp.co.cyleza.bean.BeanEventsSpecial;
import jp.co.cyleza.bean.BeanEventsSubCategory;
import jp.co.cyleza.bean.BeanEventsTagEventsSearch;
import jp.co.cyleza.bean.BeanEventsTagSearch;
import jp.co.cyleza.bean.BeanEventsTagTotalSearch;
import jp.co.cyleza.bean.BeanNewAlertsDelete;
import jp.co.cyleza.bean.BeanNewAlertsHit;
import jp.co.cyleza.bean.BeanNewAlertsList;
import jp.co.cyleza.bean.BeanNewAlertsRegister;
import jp.co.cyleza.bean.BeanStartAlertsDelete;
import jp.co.cyleza.bean.BeanStartAlertsList;
import jp.co.cyleza.bean.BeanStartAlertsRegister;
import jp.co.cyleza.bean.BeanTicketsIdSearch;
import jp.co.cyleza.bean.BeanTicketsSearch;
import jp.co.cyleza.bean.BeanTicketsSearchinfo;
import jp.co.cyleza.bean.BeanTicketsSeatType;
import jp.co.cyleza.bean.BeanUsersMyEdit;
import jp.co.cyleza.bean.BeanUsersMyInfo;
import jp.co.cyleza.bean.BeanUsersMyTrade;
import jp.co.cyleza.bean.BeanUsersNotice;
import jp.co.cyleza.bean.BeanUsersPushSetting;
import jp.co.cyleza.bean.BeanWatchesCount;
import jp.co.cyleza.bean.BeanWatchesDelete;
import jp.co.cyleza.bean.BeanWatchesList;
import jp.co.cyleza.bean.BeanWatchesRegist;
import jp.co.cyleza.fragments.mypage.AppQuestionReplyFragment;
import jp.co.cyleza.fragments.mypage.NewAlertSettingEditData;
import jp.co.cyleza.item.RequestMyTradeItem;
import jp.co.cyleza.item.StartPrefFormat;
import jp.co.cyleza.item.TicketsSearchItem;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;

public class AllBeanHelper {


	/**
	 * Shows an error dialog with no click listener; the three-argument overload chooses the
	 * message.
	 */
	public static void showErrorDialog(Context context, Object bean) {
		showErrorDialog(context, bean, null);
	}


	/**
	 * Picks the dialog text from the result object. A null or non-BeanBasic value, such as the
	 * null passed to onMainThreadTaskFinish after a failed login check, shows the network error
	 * string, and in that branch the listener is not attached. A BeanBasic shows its return
	 * message, but when that message is null or empty no dialog appears at all, so the listener is
	 * never called.
	 */
	public static void showErrorDialog(Context context, Object obj, DialogInterface.OnClickListener listener) {
		if (obj == null || !(obj instanceof BeanBasic)) {
			DialogUtils.showDialog(context, context.getString(R.string.network_error_msg));
		} else {
			BeanBasic b = (BeanBasic)obj;
			if (!TextUtils.isEmpty(b.getReturn_message())) {
				String debugmsg = "";
				// In debug builds the text becomes the message, a blank line, then "code:"
				// followed by the return code; release builds show the message alone.
				if (Const.DEBUG) {
					debugmsg = "\n\ncode:" + b.getReturn_code();
				}
				DialogUtils.showDialog(context, b.getReturn_message() + debugmsg , listener);
			}
		}
	}

	/**
	 * True when any of the three stored credentials is null or empty; account-bound calls use it
	 * to return early.
	 */
	private static boolean loginErrorChk(String userid, String token, String userType) {
		return (TextUtils.isEmpty(userid) || TextUtils.isEmpty(token) || TextUtils.isEmpty(userType));
	}

	/**
	 * Two-value check used by authsLogout, which sends no user type, so a missing user type does
	 * not block that call.
	 */
	private static boolean loginErrorChk(String userid, String token) {
		return (TextUtils.isEmpty(userid) || TextUtils.isEmpty(token));
	}

	/**
	 * Runs synchronously on the calling thread before anything is queued. It skips
	 * onWorkerThreadTaskStart, the worker finish and both success and failed callbacks, so a
	 * listener that reacts only in onMainThreadTaskSuccess or onMainThreadTaskFailed gets no
	 * signal; only onMainThreadTaskFinish sees the null. Unlike APISyncRunnable.run, it has no
	 * null check on the listener.
	 */
	private static void loginErrorProcess(AllBeanHelper.APISimpleListener apiSyncTask) {
		apiSyncTask.onMainThreadTaskFinish(null);
	}

	/**
	 * Tag event search that reads no stored credentials, so it runs whether or not anyone is
	 * signed in. The four strings are passed to AllBeans unchanged and in the same order.
	 */
	public static void eventsTagEventsSearch(final String tagid, final String w, final String f, final String t, ExecutorService executorService, APISimpleListener apiSyncTask) {
		// The runnable is built here but getBean runs later on an executor thread, which is why
		// every captured parameter is final.
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.eventsTagEventsSearch(tagid, w, f, t);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				// This type check comes on top of BeanBasic.isSuccess() in APISyncRunnable.run; a
				// response that arrives as any other bean type counts as failure.
				return (bean != null && bean instanceof BeanEventsTagEventsSearch);
			}
		});
	}

	/**
	 * Same shape as eventsTagEventsSearch, keyed by category id instead of tag id, with no
	 * credentials.
	 */
	public static void eventsSubCategory(final String category_id, final String w, final String f, final String t, ExecutorService executorService, APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.eventsSubCategory(category_id, w, f, t);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanEventsSubCategory);
			}
		});
	}

	/**
	 * Same shape as eventsTagEventsSearch, but goes to the total-search request and expects
	 * BeanEventsTagTotalSearch.
	 */
	public static void eventsTagTotalSearch(final String tagid, final String w, final String f, final String t, ExecutorService executorService, APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.eventsTagTotalSearch(tagid, w, f, t);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanEventsTagTotalSearch);
			}
		});
	}

	/**
	 * Credentials are read once, here on the calling thread, and captured; a login change after
	 * this call does not affect the queued request.
	 */
	public static void usersMyInfo(ExecutorService executorService, Context context,
	                               APISimpleListener apiSyncTask) {
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.usersMyInfo(userid, token, userType);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanUsersMyInfo);
			}
		});
	}

	public static void usersMyEdit(ExecutorService executorService, Context context,
	                               APISimpleListener apiSyncTask) {
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				// AllBeans.usersMyEdit takes the user type first, then id and token, unlike
				// usersMyInfo; keep this order in step with the AllBeans signature.
				return allBeans.usersMyEdit(userType, userid, token);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanUsersMyEdit);
			}
		});
	}

	/**
	 * The item is captured by reference and its getters run on the worker thread, so the request
	 * sees any change made to item between this call and execution.
	 */
	public static void usersMyTrade(ExecutorService executorService, Context context, final RequestMyTradeItem item,
	                                APISimpleListener apiSyncTask) {
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				// The int range is turned into decimal strings, e.g. from 1 and to 20 become "1"
				// and "20".
				return allBeans.usersMyTrade(userType, userid, token, item.getTrade(), item.getTradeStatus(),
						Integer.toString(item.getFrom()), Integer.toString(item.getTo()));
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanUsersMyTrade);
			}
		});
	}

	/**
	 * deal_push and check_only follow the three credentials unchanged; both are captured for the
	 * worker thread.
	 */
	public static void usersPushSetting(ExecutorService executorService, Context context,
	                                    final String deal_push, final String check_only,
	                                    APISimpleListener apiSyncTask) {
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.usersPushSetting(userType, userid, token, deal_push, check_only);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanUsersPushSetting);
			}
		});
	}

	/**
	 * No login check: credentials may be null or empty and are sent as they are, so signed-out
	 * searches still run. The three fallback values below are resolved on the calling thread.
	 */
	public static void ticketsSearch(ExecutorService executorService, Context context,
	                                 final TicketsSearchItem item, APISimpleListener apiSyncTask) {
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		// getStartPrefFormatted() is called even when both explicit values are present; its fields
		// are only used for whichever value is empty.
		StartPrefFormat startPrefFormat = item.getStartPrefFormatted();
		// An explicit pref id wins; when it is null or empty the formatted pref id is used
		// instead, and start_t on the next line follows the same rule.
		final String pref_id = !TextUtils.isEmpty(item.getPref_id()) ? item.getPref_id() : startPrefFormat.formattedPref_id;
		final String start_t = !TextUtils.isEmpty(item.getStart_t()) ? item.getStart_t() : startPrefFormat.formattedStart_t;
		// The time list text takes precedence; e.g. with empty list text and getTime() set,
		// getTime() is sent.
		final String start_time = !TextUtils.isEmpty(item.getTimeListText()) ? item.getTimeListText() : item.getTime();

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				// The remaining item getters (kouen id, order, narrow, from, to, seat type) run at
				// execution time on the worker thread, unlike the three values resolved above.
				return allBeans.ticketsSearch(item.getKouen_id(),
						start_t,
						item.getOrder(),
						item.getNarrow(),
						userType,
						userid,
						token,
						item.getFrom(),
						item.getTo(),
						pref_id,
						start_time,
						item.getSeattype());
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanTicketsSearch);
			}
		});
	}

	/**
	 * Same as ticketsSearch, including the fallbacks and the missing login check, but sends
	 * item.getTag_id() to ticketsTagSearch in place of the kouen id.
	 */
	public static void ticketsTagSearch(ExecutorService executorService, Context context,
	                                    final TicketsSearchItem item, APISimpleListener apiSyncTask) {
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		StartPrefFormat startPrefFormat = item.getStartPrefFormatted();
		final String pref_id = !TextUtils.isEmpty(item.getPref_id()) ? item.getPref_id() : startPrefFormat.formattedPref_id;
		final String start_t = !TextUtils.isEmpty(item.getStart_t()) ? item.getStart_t() : startPrefFormat.formattedStart_t;
		final String start_time = !TextUtils.isEmpty(item.getTimeListText()) ? item.getTimeListText() : item.getTime();

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.ticketsTagSearch(item.getTag_id(),
						start_t,
						item.getOrder(),
						item.getNarrow(),
						userType,
						userid,
						token,
						item.getFrom(),
						item.getTo(),
						pref_id,
						start_time,
						item.getSeattype());
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				// Tag searches are checked against BeanTicketsSearch, the same type used for kouen
				// searches.
				return (bean != null && bean instanceof BeanTicketsSearch);
			}
		});
	}

	/**
	 * Genre listing with no credentials; menu, f, s and e are forwarded unchanged.
	 */
	public static void eventsGenremore(ExecutorService executorService, final String menu,
	                                   final String f, final String s, final String e,
	                                   APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.eventsGenremore(menu, f, s, e);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanEventsGenremore);
			}
		});
	}

	/**
	 * Keyword search with the range fixed at "1" to "50"; only key and t vary between calls.
	 */
	public static void eventsSearch(ExecutorService executorService, final String key,
	                                final String t, APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.eventsSearch(key, t, "1", "50");
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanEventsSearch);
			}
		});
	}

	/**
	 * Tag keyword search with the same fixed "1" to "50" range and no t argument.
	 */
	public static void eventsTagSearch(ExecutorService executorService, final String key,
	                                   APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.eventsTagSearch(key,  "1", "50");
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanEventsTagSearch);
			}
		});
	}

	/**
	 * Goes to AllBeans.eventsWordSearch with the fixed "1" to "50" range.
	 */
	public static void eventsWordSearch(ExecutorService executorService, final String key,
									   APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.eventsWordSearch(key,  "1", "50");
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				// Success requires BeanEventsTagSearch, the same type checked by eventsTagSearch.
				return (bean != null && bean instanceof BeanEventsTagSearch);
			}
		});
	}

	/**
	 * Special listing; menu, f and t are forwarded as given, with no credentials.
	 */
	public static void eventsSpecial(ExecutorService executorService, final String menu,
									   final String f, final String t,
									   APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.eventsSpecial(menu, f, t);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanEventsSpecial);
			}
		});
	}

	/**
	 * The request itself takes no arguments; only the executor and listener are needed.
	 */
	public static void eventsBaseball(ExecutorService executorService, APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.eventsBaseball();
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanEventsBaseball);
			}
		});
	}

	/**
	 * Schedule for one kouen id over the f and t values, with no credentials.
	 */
	public static void eventsSchedule(ExecutorService executorService, final String kouen_id,
	                                  final String f, final String t,
	                                  APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.eventsSchedule(kouen_id, f, t);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanEventsSchedule);
			}
		});
	}

	/**
	 * Category listing by id with w and f forwarded unchanged.
	 */
	public static void eventsCategory(ExecutorService executorService,
	                                  final String category_id,
	                                  final String w, final String f,
	                                  APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.eventsCategory(category_id, w, f);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanEventsCategory);
			}
		});
	}

	/**
	 * AllBeans receives the caller's list object itself when the task runs, so changes to the list
	 * before then change what the request is given.
	 */
	public static void eventsDate(ExecutorService executorService,
	                                  final List<String> pref_id,
	                                  APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.eventsDate(pref_id);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanEventsDate);
			}
		});
	}

	/**
	 * Date search; the pref list carries the same by-reference caveat as eventsDate.
	 */
	public static void eventsDateSearch(ExecutorService executorService,
										final String date,
										final List<String> pref_id,
										final String t,
										final String w,
										APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.eventsDateSearch(date, pref_id, t, w);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanEventsDateSearch);
			}
		});
	}

	/**
	 * Runs whether or not a user is signed in: no login check, possibly empty credentials, plus
	 * the login state as a flag.
	 */
	public static void appsHome(ExecutorService executorService,
	                            final Context context,
	                            APISimpleListener apiSyncTask) {
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);
		// Evaluated now on the calling thread: "1" when AlwaysUseUtil.isLogin is true, otherwise
		// "0".
		final String isLogin = AlwaysUseUtil.isLogin(context) ? "1" : "0";

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.appsHome(userid, token, userType, isLogin);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanAppsHome);
			}
		});
	}

	/**
	 * Registers one ticket id. Unlike most calls this one takes a Handler; a non-null one receives
	 * the result callbacks, and null falls back to the main looper inside APISyncRunnable.run.
	 */
	public static void watchesRegist(
			Handler handler,
			ExecutorService executorService,
			Context context,
			final String ticketId,
			APISimpleListener apiSyncTask) {
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask, handler) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.watchesRegist(userid,
						token,
						userType,
						ticketId);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanWatchesRegist);
			}
		});
	}

	/**
	 * ticketId is varargs, so zero, one or many ids may be given; the array is passed on to
	 * AllBeans.watchesDelete unchanged. The listener comes before it because varargs must be last.
	 */
	public static void watchesDelete(
			Handler handler,
			ExecutorService executorService,
			Context context,
			APISimpleListener apiSyncTask,
			final String... ticketId) {
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask, handler) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.watchesDelete(userid,
						token,
						userType,
						ticketId);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanWatchesDelete);
			}
		});
	}

	/**
	 * Same shape as watchesDelete, including the Handler and varargs ids, but goes to the count
	 * request and expects BeanWatchesCount.
	 */
	public static void watchesCount(
			Handler handler,
			ExecutorService executorService,
			Context context,
			APISimpleListener apiSyncTask,
			final String... ticketId) {
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask, handler) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.watchesCount(userid,
						token,
						userType,
						ticketId);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanWatchesCount);
			}
		});
	}

	/**
	 * Sends the caller's order string with a fixed range of "1" to "1000".
	 */
	public static void watchesList(
			Handler handler,
			ExecutorService executorService,
			Context context,
			final String order,
			APISimpleListener apiSyncTask
			) {
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask, handler) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.watchesList(userid,
						token,
						userType,
						order,
						"1",
						"1000");
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanWatchesList);
			}
		});
	}

	/**
	 * FAQ fetch by category; no credentials and no Handler.
	 */
	public static void appsFaq(
			ExecutorService executorService,
			final String faqCategory,
			APISimpleListener apiSyncTask
	) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {

			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.appsFaq(faqCategory);
				return retBean;

			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanAppsFaq);
			}
		});
	}

	// 新着アラートリスト
	public static void newAlertsList(
			Handler handler,
			ExecutorService executorService,
			Context context,
			APISimpleListener apiSyncTask) {
		// Like the watches calls, this takes a Handler for the result callbacks and requires all
		// three credentials.
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		// 1件目から100件目までを取得する
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask, handler) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.newAlertsList(userid,
						token,
						userType,
						"1",
						"100");
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanNewAlertsList);
			}
		});
	}

	// 新着アラートヒット数
	public static void newAlertsHit(
			ExecutorService executorService,
			Context context,
			final String from,
			final String to,
			final NewAlertSettingEditData data,
			APISimpleListener apiSyncTask) {
		// from, to and data are captured; the data object is read by AllBeans only when the task
		// runs on the worker thread.
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.newAlertsHit(userid,
						token,
						userType,
						from,
						to,
						data);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanNewAlertsHit);
			}
		});
	}

	// 新着アラート登録
	public static void newAlertsRegister(
			ExecutorService executorService,
			Context context,
			final NewAlertSettingEditData data,
			APISimpleListener apiSyncTask) {
		// Sends the edited alert data with the stored credentials; no Handler, so results arrive
		// on the main looper.
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.newAlertsRegister(userid,
						token,
						userType,
						data);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanNewAlertsRegister);
			}
		});
	}

	// 新着アラート削除
	public static void newAlertsDelete(
			ExecutorService executorService,
			Context context,
			APISimpleListener apiSyncTask,
			final String... newAlertIds) {
		// Any number of alert ids, including none, are forwarded as one array.
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.newAlertsDelete(userid,
						token,
						userType,
						newAlertIds);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanNewAlertsDelete);
			}
		});
	}

	// 開演アラートリスト
	// 1件目から100件目までを取得する
	public static void startAlertsList(
			ExecutorService executorService,
			Context context,
			APISimpleListener apiSyncTask) {
		// No Handler parameter here, so the callbacks always go to the main looper.
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.startAlertsList(userid,
						token,
						userType,
						"1",
						"100");
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanStartAlertsList);
			}
		});
	}

	// 開演アラート削除
	public static void startAlertsDelete(
			ExecutorService executorService,
			Context context,
			APISimpleListener apiSyncTask,
			final String tagId,
			final String... newAlertIds) {
		// A single tagId plus any number of ids are both forwarded, tag first.
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.startAlertsDelete(userid,
						token,
						userType,
						tagId,
						newAlertIds);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanStartAlertsDelete);
			}
		});
	}

	/**
	 * Registers by a single tagId; this public name is singular while the AllBeans request is
	 * startAlertsRegister.
	 */
	public static void startAlertRegister(
			ExecutorService executorService,
			Context context,
			final String tagId,
			APISimpleListener apiSyncTask) {
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.startAlertsRegister(userid,
						token,
						userType,
						tagId);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanStartAlertsRegister);
			}
		});
	}

	// 完売アラートリスト
	// 1件目から100件目までを取得する
	public static void closeAlertsList(
			ExecutorService executorService,
			Context context,
			APISimpleListener apiSyncTask) {
		// Success expects BeanCloseAlertList (singular List in the type name).
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.closeAlertsList(userid,
						token,
						userType,
						"1",
						"100");
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanCloseAlertList);
			}
		});
	}

	// 完売アラート削除
	public static void closeAlertsDelete(
			ExecutorService executorService,
			Context context,
			APISimpleListener apiSyncTask,
			final String... ids) {
		// Forwards any number of ids after the credentials.
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.closeAlertsDelete(userid,
						token,
						userType,
						ids);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanCloseAlertsDelete);
			}
		});
	}

	/**
	 * date is not final because only its reformatted copy is captured for the worker thread.
	 */
	public static void closeAlertRegister(
			ExecutorService executorService,
			Context context,
			final String kouenId,
			String date,
			APISimpleListener apiSyncTask) {
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);
		// Every hyphen is removed, so "YYYY-MM-DD" becomes "YYYYMMDD". This runs before the login
		// check, so a null date throws NullPointerException on the calling thread even when no one
		// is signed in.
		final String formattedDate = date.replace("-", "");

		if (loginErrorChk(userid, token, userType)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.closeAlertsRegister(userid,
						token,
						userType,
						kouenId,
						formattedDate);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanCloseAlertsRegister);
			}
		});
	}

	/**
	 * Picks credentials from the login state, then delegates to the explicit overload; there is no
	 * login check, so opinions can be sent signed out.
	 */
	public static void appsOpinion(
			ExecutorService executorService,
			Context context,
			final String msg,
			APISimpleListener apiSyncTask) {
		String userType;
		String userid;
		String token;
		// When isLoginOut is true the literal user type "3" is sent with an empty id and token
		// instead of the stored values.
		if (AlwaysUseUtil.isLoginOut(context)) {
			userType = "3";
			userid = "";
			token = "";

		} else {
			userType = AlwaysUseUtil.getUserType(context);
			userid = AlwaysUseUtil.getUserId(context);
			token = AlwaysUseUtil.getUserToken(context);
		}

		appsOpinion(executorService, msg, userid, token, userType, apiSyncTask);
	}

	/**
	 * Uses only the credentials given; nothing is read from storage and nothing is checked before
	 * queueing.
	 */
	public static void appsOpinion(
			ExecutorService executorService,
			final String msg,
			final String userid,
			final String token,
			final String userType,
			APISimpleListener apiSyncTask) {

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.appsOpinion(userid,
						token,
						userType,
						msg);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				// Any non-null bean whose BeanBasic.isSuccess() is true counts as success,
				// whatever its subtype.
				return (bean != null);
			}
		});
	}

	/**
	 * Same credential choice as appsOpinion, written inline.
	 */
	public static void appsInquiry(
			ExecutorService executorService,
			Context context,
			final AppQuestionReplyFragment.QuestionItem item,
			APISimpleListener apiSyncTask) {

		String userType;
		String userid;
		String token;
		if (AlwaysUseUtil.isLoginOut(context)) {
			userType = "3";
			userid = "";
			token = "";

		} else {
			userType = AlwaysUseUtil.getUserType(context);
			userid = AlwaysUseUtil.getUserId(context);
			token = AlwaysUseUtil.getUserToken(context);
		}
		// The three locals are assigned in two branches, so final copies are needed for the
		// anonymous class to capture them.
		final String inquiryUserid = userid;
		final String inquiryToken = token;
		final String inquiryUserType = userType;

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				// The item's fields are read on the worker thread when the task runs.
				final BeanBasic retBean = bean.appsInquiry(inquiryUserid,
						inquiryToken,
						inquiryUserType,
						item.subject, item.msg, item.name, item.kana, item.mail);

				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
                return (bean != null);

			}
		});
	}

	/**
	 * The token comes from the caller, not from storage, and no login check is made.
	 */
	public static void authsNoAccount(
			ExecutorService executorService,
			final String token,
			final String pushFlg,
			final String pushToken,
			APISimpleListener apiSyncTask) {

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.authsNoAccount(token, pushFlg, pushToken);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanAuthsNoAccount);
			}
		});
	}

	/**
	 * Only user id and token are required; the two-argument check lets a missing user type
	 * through.
	 */
	public static void authsLogout(
			ExecutorService executorService,
			Context context,
			APISimpleListener apiSyncTask) {
		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);

		if (loginErrorChk(userid, token)) {
			loginErrorProcess(apiSyncTask);
			return;
		}

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.authsLogOut(userid, token);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null);
			}
		});
	}

	/**
	 * Sign-in with mail and password; no stored credentials are read.
	 */
	public static void authsLogin(
			ExecutorService executorService,
			final String mail,
			final String pass,
			final String pushToken,
			final String identifier,
			APISimpleListener apiSyncTask) {
		// Flag derived from the push token: null or empty gives "0", anything else "1".
		final String pushFlag = TextUtils.isEmpty(pushToken) ? "0" : "1";

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.authsLogin(mail, pass, pushFlag, pushToken, identifier);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanAuthsLogin);
			}
		});
	}

	/**
	 * ui and pass are forwarded as given.
	 */
	public static void authsMailconf(
			ExecutorService executorService,
			final String ui,
			final String pass,
			APISimpleListener apiSyncTask) {

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.authsMailconf(ui, pass);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanAuthsMailconf);
			}
		});
	}

	/**
	 * The four ids and tokens go to AllBeans.authMigration in the order declared here.
	 */
	public static void authsMigration(
			ExecutorService executorService,
			final String app_uid,
			final String app_token,
			final String uid,
			final String token,
			APISimpleListener apiSyncTask) {

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.authMigration(app_uid, app_token, uid, token);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanAuthsMigration);
			}
		});
	}

	/**
	 * Reads only the stored user type and makes no login check, so a null or empty type is sent as
	 * it is.
	 */
	public static void ticketsIdSearch(
			ExecutorService executorService,
			Context context,
			final String ticketId,
			APISimpleListener apiSyncTask) {

		final String userType = AlwaysUseUtil.getUserType(context);

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.ticketsIdSearch(userType, ticketId);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanTicketsIdSearch);
			}
		});
	}

	/**
	 * Forwards kouenId and tag_id only; no credentials are sent.
	 */
	public static void ticketsSeatType(
			ExecutorService executorService,
			Context context,
			final String kouenId,
			final String tag_id,
			APISimpleListener apiSyncTask) {

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans bean) {
				final BeanBasic retBean = bean.ticketsSeatType(kouenId, tag_id);
				return retBean;
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanTicketsSeatType);
			}
		});
	}

	/**
	 * Five strings are forwarded in declared order with no credentials or fallbacks, unlike
	 * ticketsSearch.
	 */
	public static void ticketsSearchInfo(ExecutorService executorService, Context context,
	                                     final String kouenId, final String tag_id,
	                                     final String start_t, final String start_time,
	                                     final String pref_id,  APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.ticketsSearchinfo(kouenId, tag_id, start_t, start_time, pref_id);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanTicketsSearchinfo);
			}
		});
	}

	/**
	 * No login check; from and to stay ints here, unlike usersMyTrade, which converts them to
	 * strings.
	 */
	public static void usersNotice(ExecutorService executorService,
	                               final Context context, final int from, final int to,
	                               APISimpleListener apiSyncTask) {

		final String userid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);
		final String userType = AlwaysUseUtil.getUserType(context);

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.usersNotice(userType, userid, token, from, to);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				// instanceof is false for null, so this one test also covers the null case.
				return (bean instanceof BeanUsersNotice);
			}
		});
	}

	/**
	 * Credentials are read now on the calling thread; push and version values are computed later
	 * inside getBean.
	 */
	public static void appsInit(ExecutorService executorService, final Context context,
	                            final String pushToken, APISimpleListener apiSyncTask) {

		final String usertype = AlwaysUseUtil.getUserType(context);
		final String uid = AlwaysUseUtil.getUserId(context);
		final String token = AlwaysUseUtil.getUserToken(context);

		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				// Computed on the worker thread at run time, with the same "0"/"1" rule as
				// authsLogin.
				final String pushFlag = TextUtils.isEmpty(pushToken) ? "0" : "1";
				final String newestVersion = Const.versionName;
				final String appVersion = AlwaysUseUtil.getAppVersion(context);
				// "1" when CommonUtils.compareVersion returns true for the installed version
				// against Const.versionName, otherwise an empty string.
				final String forceFlag = CommonUtils.compareVersion(appVersion, newestVersion) ? "1" : "";

				// The first argument is an empty string literal, and pushToken fills two argument
				// positions.
				return allBeans.appsInit("", usertype, uid, token, pushFlag, pushToken, pushToken, forceFlag);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null);
			}
		});
	}

	/**
	 * The token moves to the first position in the AllBeans call, ahead of provider_txt and
	 * outside_uid.
	 */
	public static void authorizationExist(ExecutorService executorService,
	                                      final String provider_txt,
	                                      final String outside_uid,
	                                      final String token,
	                                      APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.authorizationExist(token, provider_txt, outside_uid);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanAuthorizationExists);
			}
		});
	}

	/**
	 * All nine values are forwarded to AllBeans.authorizationLogin in the order declared here.
	 */
	public static void authorizationLogin(ExecutorService executorService,
	                                      final String provider_txt,
	                                      final String outside_uid,
	                                      final String name,
	                                      final String nickname,
	                                      final String mail,
	                                      final String pass,
	                                      final String token,
	                                      final String identifier,
	                                      final String pushToken,
	                                      APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.authorizationLogin(provider_txt,
						outside_uid,
						name,
						nickname,
						mail,
						pass,
						token,
						identifier,
						pushToken);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanAuthorizationLogin);
			}
		});
	}

	/**
	 * outside_uid moves to second place in the AllBeans call, before name and nickname; uid stays
	 * last.
	 */
	public static void authorizationRegconnect(ExecutorService executorService,
	                                           final String provider_txt,
	                                           final String name,
	                                           final String nickname,
	                                           final String outside_uid,
	                                           final String uid,
	                                           APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.authorizationRegconnect(provider_txt, outside_uid, name, nickname, uid);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanAuthorizationRegconnect);
			}
		});
	}

	/**
	 * Checks registration for a provider and outside uid; no stored credentials are read.
	 */
	public static void authorizationRegcheck(ExecutorService executorService, final String provider_txt,
	                                         final String outside_uid, APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.authorizationRegcheck(provider_txt, outside_uid);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null && bean instanceof BeanAuthorizationRegcheck);
			}
		});
	}

	/**
	 * The user id is read inside getBean on the worker thread at run time rather than when queued,
	 * so the context is held until then. Any non-null bean passing BeanBasic.isSuccess() counts as
	 * success.
	 */
	public static void appsCrash(ExecutorService executorService,
	                             final Context context, final String log, APISimpleListener apiSyncTask) {
		executorService.execute(new AllBeanHelper.APISyncRunnable(apiSyncTask) {
			@Override
			protected BeanBasic getBean(AllBeans allBeans) {
				return allBeans.appsCrash(AlwaysUseUtil.getUserId(context), log);
			}

			@Override
			protected boolean isSuccess(BeanBasic bean) {
				return (bean != null);
			}
		});
	}
	/**
	 * Template for one request: each helper makes a fresh subclass that overrides getBean and
	 * isSuccess, while run() owns the callback order, worker-thread phase then posted phase.
	 */
	private static class APISyncRunnable implements Runnable {
		/**
		 * Listener for this request; when null, run() does nothing, not even the request.
		 */
		private AllBeanHelper.APISimpleListener mSyncTask;
		/**
		 * Target for the posted callbacks; null until run() binds it to the main looper.
		 */
		private Handler mHandler;
		public APISyncRunnable(AllBeanHelper.APISimpleListener sync, Handler handler) {
			mSyncTask = sync;
			mHandler = handler;
		}

		/**
		 * Leaves mHandler null so run() falls back to the main looper.
		 */
		public APISyncRunnable(AllBeanHelper.APISimpleListener sync) {
			mSyncTask = sync;
		}

		@Override
		public void run() {
			// With a null listener the whole body is skipped and no request is made.
			if (mSyncTask != null) {
				// First callback, on the worker thread, before the request is made.
				mSyncTask.onWorkerThreadTaskStart();

				// A new lookup of AllBeans.getInstance() happens on every run, on the worker
				// thread.
				final AllBeans allBeans = AllBeans.getInstance();
				final BeanBasic bean = getBean(allBeans);
				// Three conditions must all hold: a non-null bean, BeanBasic.isSuccess() true, and
				// the subclass type check. E.g. a BeanWatchesList whose isSuccess() is false takes
				// the failure path even though its type matches.
				final boolean isSuccess = (bean != null) && bean.isSuccess() && isSuccess(bean);
				// Still on the worker thread and before the post; the bean may be null here. If
				// getBean throws, run() ends before this point and no later callback fires.
				mSyncTask.onWorkerThreadTaskFinish(isSuccess, bean);

				// Results are delivered on the main thread unless a handler was given
				if (mHandler == null) {
					// Created on the worker thread but bound to the main looper, and stored so it
					// is reused if this instance runs again.
					mHandler = new Handler(Looper.getMainLooper());
				}
				// Queues the callbacks on the handler's thread; isSuccess and bean are final so
				// the inner Runnable can capture them.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Exactly one of success or failed is called, always before finish.
						if (isSuccess) {
							mSyncTask.onMainThreadTaskSuccess(bean);
						} else {
							mSyncTask.onMainThreadTaskFailed(bean);
						}
						// Finish always follows, with the same bean as the call before it, which
						// may be null.
						mSyncTask.onMainThreadTaskFinish(bean);
					}
				});
			}
		}

		/**
		 * Default null sends run() down the failure path with a null bean; every helper above
		 * overrides it.
		 */
		protected BeanBasic getBean(AllBeans allBeans) {
			return null;
		}

		/**
		 * Default false; overrides pair this with a type check, or with a plain non-null test for
		 * the opinion, inquiry, logout, init and crash calls.
		 */
		protected boolean isSuccess(BeanBasic bean) { return false; }

	}

	/**
	 * Callback contract for one request; it is private, so outside code implements it through
	 * APISimpleListener.
	 */
	private interface APIListener {
		void onWorkerThreadTaskStart();
		void onWorkerThreadTaskFinish(boolean isSuccess, BeanBasic bean);
		void onMainThreadTaskSuccess(Object bean);
		void onMainThreadTaskFailed(Object bean);
		void onMainThreadTaskFinish(Object bean);
	}

	/**
	 * Empty implementations let callers override only the callbacks they need. The main-thread
	 * callbacks take Object, so overrides cast it to the type the call expects, e.g.
	 * BeanWatchesList for watchesList, after checking for null.
	 */
	public static class APISimpleListener implements APIListener {
		@Override
		public void onWorkerThreadTaskStart() {
		}

		@Override
		public void onWorkerThreadTaskFinish(boolean isSuccess, BeanBasic bean) {
		}

		@Override
		public void onMainThreadTaskSuccess(Object bean) {
		}

		@Override
		public void onMainThreadTaskFailed(Object bean) {
		}

		@Override
		public void onMainThreadTaskFinish(Object bean) {
		}
	}

}
