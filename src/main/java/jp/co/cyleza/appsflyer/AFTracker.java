/*
 * Sends app events to AppsFlyer and copies attribution data into Repro user profiles.
 * initAFTracker, called from application startup, sets the currency and builds a conversion
 * listener, but it registers the listener and starts tracking only in non-debug builds. Each
 * public send method pairs an event name from AFEvent with key-value pairs, always including the
 * user id from AlwaysUseUtil. It hands them to sendEvent, which turns them into the map AppsFlyer
 * takes and logs them in debug builds.
 */
package jp.co.cyleza.appsflyer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import io.repro.android.Repro;

import java.util.HashMap;
import java.util.Map;

import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.webservice.NameValuePair;

public class AFTracker {

    /**
     * Applied to all AppsFlyer events through setCurrencyCode in initAFTracker.
     */
    public static final String CURRNCY_CODE = "JPY";

    private static final String LOG_TAG = "AFTracker";
    private static final String TRACKER_ID = "YOUR_APPSFLYER_DEV_KEY";

    public static void initAFTracker( Application application ) {
        // The currency is set even in debug builds, where init and startTracking below are
        // skipped.
        AppsFlyerLib.getInstance().setCurrencyCode(CURRNCY_CODE);
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Only String-valued entries are handled. Each of them is logged in debug builds,
                // but only clickid, media_source and campaign are copied to Repro, each under its
                // own profile key with an "AppsFlyer: " prefix.
                for (String attrName : conversionData.keySet()) {
                    if(conversionData.get(attrName) instanceof String) {
                        String attr = (String)conversionData.get(attrName);
                        if(Const.DEBUG) {
                            Log.d(LOG_TAG, "attribute: " + attrName + " = " + attr);
                        }

                        if(attrName.equals("clickid")) {
                            Repro.setStringUserProfile( "AppsFlyer: clickid", attr );
                        } else if(attrName.equals("media_source")) {
                            Repro.setStringUserProfile( "AppsFlyer: media_source", attr );
                        } else if(attrName.equals("campaign")) {
                            Repro.setStringUserProfile( "AppsFlyer: campaign", attr );
                        }
                    }
                }
            }

            @Override
            public void onConversionDataFail(String message) {
                Log.d(LOG_TAG, "error getting conversion data: " + message);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                // Attribution data on app open is only logged, and only in debug builds; nothing
                // is stored.
                if(Const.DEBUG) {
                    for (String attrName : attributionData.keySet()) {
                        Log.d(LOG_TAG, attrName + "=" + attributionData.get(attrName));
                    }
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(LOG_TAG, "error onAttributionFailure : "+errorMessage);
            }
        };

        // In debug builds AppsFlyer is neither initialized nor started, so the listener above is
        // never registered and no conversion data reaches Repro, although sendEvent still calls
        // trackEvent.
        if(!Const.DEBUG) {
            AppsFlyerLib.getInstance().init(TRACKER_ID, conversionListener, application);
            AppsFlyerLib.getInstance().startTracking(application);
        }
    }


    public static void sendTutorialCompletedEvent(Context context) {
        sendEvent( context, AFEvent.Tutorial.EVENT_NAME,
                new NameValuePair( AFEvent.Base.KEY_USER_ID, AlwaysUseUtil.getUserId(context) ));
    }

    public static void sendLoginEvent(Context context) {
        sendEvent( context, AFEvent.Login.EVENT_NAME,
                new NameValuePair( AFEvent.Base.KEY_USER_ID, AlwaysUseUtil.getUserId(context) ));
    }

    /**
     * word becomes the action_word value; a null word is still put into the map, because sendEvent
     * checks only the name for emptiness.
     */
    public static void sendSearchEvent(Context context, String word) {
        sendEvent( context, AFEvent.Search.EVENT_NAME,
                new NameValuePair( AFEvent.ClickAction.ACTION_WORD, word ),
                new NameValuePair( AFEvent.Base.KEY_USER_ID, AlwaysUseUtil.getUserId(context) ));
    }

    public static void sendCategoryEvent(Context context, String word) {
        sendEvent(context, AFEvent.Category.EVENT_NAME,
                new NameValuePair( AFEvent.ClickAction.ACTION_WORD, word ),
                new NameValuePair( AFEvent.Base.KEY_USER_ID, AlwaysUseUtil.getUserId(context) ));
    }

    public static void sendSpecialEvent(Context context, String word) {
        sendEvent(context, AFEvent.Special.EVENT_NAME,
                new NameValuePair( AFEvent.ClickAction.ACTION_WORD, word ),
                new NameValuePair( AFEvent.Base.KEY_USER_ID, AlwaysUseUtil.getUserId(context) ));
    }

    public static void sendRecentlyHistoryEvent(Context context) {
        sendEvent(context, AFEvent.RecentlyHistory.EVENT_NAME,
                new NameValuePair( AFEvent.Base.KEY_USER_ID, AlwaysUseUtil.getUserId(context) ));
    }

    public static void sendSearchHistoryEvent(Context context) {
        sendEvent(context, AFEvent.SearchHistory.EVENT_NAME,
                new NameValuePair( AFEvent.Base.KEY_USER_ID, AlwaysUseUtil.getUserId(context) ));
    }

    /**
     * The arguments arrive as kouen_id, ticket_id, price but are listed with price first; the
     * order has no effect because sendEvent puts them into a map.
     */
    public static void sendOrderStartEvent(Context context, String kouen_id, String ticket_id, String price) {
        sendEvent(context, AFEvent.Order.EVENT_NAME,
                new NameValuePair( AFEvent.TicketInfo.KEY_PRICE, price ),
                new NameValuePair( AFEvent.TicketInfo.KEY_TICKET_ID, ticket_id ),
                new NameValuePair( AFEvent.TicketInfo.KEY_KOUEN_ID, kouen_id ),
                new NameValuePair( AFEvent.Base.KEY_USER_ID, AlwaysUseUtil.getUserId(context) ));
    }

    public static void sendAddWatchEvent(Context context, String kouen_id, String ticket_id, String price) {
        sendEvent(context, AFEvent.Watch.EVENT_NAME,
                new NameValuePair( AFEvent.TicketInfo.KEY_PRICE, price ),
                new NameValuePair( AFEvent.TicketInfo.KEY_TICKET_ID, ticket_id ),
                new NameValuePair( AFEvent.TicketInfo.KEY_KOUEN_ID, kouen_id ),
                new NameValuePair( AFEvent.Base.KEY_USER_ID, AlwaysUseUtil.getUserId(context) ));
    }


    /**
     * Builds a map from the pairs and skips any pair whose name is null or empty; a later pair
     * with the same name overwrites an earlier one. With no pairs, values stays null and AppsFlyer
     * receives a null map. For example, sendSearchEvent(ctx, "live") yields {action_word=live,
     * user_id=<id>}.
     */
    private static void sendEvent( Context context, String event_name, NameValuePair... eventValues ) {
        Map<String, Object> values = null;
        if( eventValues != null && eventValues.length > 0 ) {
            values = new HashMap<>();
            for( NameValuePair nvp : eventValues ) {
                if( !TextUtils.isEmpty(nvp.getName()) ) {
                    values.put( nvp.getName(), nvp.getValue() );
                }
            }
        }
        // The application context is passed on rather than the caller's context.
        AppsFlyerLib.getInstance().trackEvent( context.getApplicationContext(), event_name, values );

        // The debug log lists every pair, including any skipped above for an empty name. The null
        // check guards only an explicit null array, since each caller here passes at least one
        // pair.
        if( Const.DEBUG ) {
            if( eventValues == null ) return;
            String log = "send event=" + event_name + ", ";
            for( NameValuePair nvp : eventValues ) {
                log += nvp.getName() + "=" + nvp.getValue() + ", ";
            }
            Log.d( LOG_TAG, log );
        }
    }

}
