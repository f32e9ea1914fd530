/*
 * Wraps the app's server endpoints in one method each. Each method builds a RestClientJson from a
 * base constant in Const plus a path, adds named string parameters, runs it as GET, POST or
 * DELETE, and turns the reply text into a bean. Callers reach these methods through the single
 * instance returned by getInstance. Each call makes its own client, so the only object shared
 * between calls is the Gson field. An exception inside a method's try block is printed and becomes
 * a null result (or an empty string for the no-argument sign). The AddParam keys, which often
 * differ from the Java argument names, are what the server receives.
 */
package jp.co.cyleza.webserver;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import jp.co.cyleza.UserRegisterItem;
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
import jp.co.cyleza.bean.BeanSign;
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
import jp.co.cyleza.bean.BeanUsersRegister;
import jp.co.cyleza.bean.BeanWatchesCount;
import jp.co.cyleza.bean.BeanWatchesDelete;
import jp.co.cyleza.bean.BeanWatchesList;
import jp.co.cyleza.bean.BeanWatchesRegist;
import jp.co.cyleza.bean.InitJSONObject;
import jp.co.cyleza.fragments.mypage.NewAlertSettingEditData;
import jp.co.cyleza.util.AlwaysUseUtil;
import jp.co.cyleza.util.CommonUtils;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.util.DialogUtils;
import jp.co.cyleza.util.RequestParamUtils;
import jp.co.cyleza.webservice.RestClient;
import jp.co.cyleza.webservice.RestClientJson;

import org.json.JSONObject;

/**
 * Holds no per-request state: every method creates a fresh RestClientJson, so calls do not leak
 * parameters into one another. Adding an endpoint means copying the same build, execute,
 * getResponse, parse and catch sequence.
 */
public class AllBeans {
    public static final String MODE_ACTIVE = "active";
    public static final String MODE_WEB_TICKET = "webticket";
    public static final String MODE_TICKET = "ticket";
    public static final String MODE_ALL = "all";

    /**
     * Created eagerly when the class is first loaded, so getInstance never returns null and needs
     * no locking. The private constructor keeps this the only instance.
     */
    private static AllBeans instance = new AllBeans();

    /**
     * One Gson instance is reused by every parsing method and by usersRegister for serializing.
     * Gson objects keep no state between calls, so sharing it across calls is fine.
     */
    private Gson gson = new Gson();

    /**
     * Private so that the static field above stays the only way to obtain an object; outside code
     * must go through getInstance.
     */
    private AllBeans() {

    }

    /**
     * Startup call, sent as a GET. It carries the app version, user type, credentials and both
     * push tokens, plus device details read at call time. The reply is mapped straight onto
     * InitJSONObject. On any failure the method returns null, and a null or empty reply body also
     * gives null from Gson.
     */
    public InitJSONObject appsInit(String ver, String usertype_id, String uid, String token, String pushflg, String push_token, String push_token_fcm, String is_first) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_APPS + "/init");
        requesclient.AddParam("ver", ver);
        requesclient.AddParam("usertype_id", usertype_id);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("pushflg", pushflg);
        requesclient.AddParam("push_token", push_token);
        requesclient.AddParam("push_token_fcm", push_token_fcm);
        // The device info is computed here, before the try block, so an exception from
        // AlwaysUseUtil.getDeviceInfo reaches the caller instead of being turned into null.
        requesclient.AddParam("deviceinfo", AlwaysUseUtil.getDeviceInfo());
        requesclient.AddParam("is_first", is_first);
        try {
            // The reply is read with getResponse right after Execute on the same client object, so
            // the text parsed below belongs to this request only.
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            // The anonymous TypeToken subclass captures the bean class as a reflective Type for
            // Gson; the same pattern repeats in every Gson-based method below.
            Type type = new TypeToken<InitJSONObject>() {
            }.getType();
            return ((InitJSONObject) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks an existing uid/token pair against the sign endpoint and builds the result with
     * org.json and the BeanSign(JSONObject) constructor instead of Gson. How BeanSign reads the
     * fields is therefore decided in that constructor, not by Gson field mapping.
     */
    public BeanSign sign(String uid, String token) {
        BeanSign beanSign = null;
        // TextUtils.isEmpty treats both null and "" as empty. If either credential is missing, no
        // request is sent and the caller gets null, the same value it gets for a failed request.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) return null;
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_AUTHS + "/sign");
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            // new JSONObject throws JSONException when the reply is not a JSON object. The catch
            // then leaves beanSign at its initial null.
            JSONObject jsonObject = new JSONObject(response);
            beanSign = new BeanSign(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return beanSign;

    }

    /**
     * Overload with no arguments. It posts to the same sign endpoint without credentials and
     * returns only the "code" string from the reply.
     */
    public String sign() {
        String uid = "";
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_AUTHS + "/sign");
        // The client was just created, so clearing its parameters only makes sure the POST carries
        // none, whatever RestClientJson might add by default.
        requesclient.removeAllParams();
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            JSONObject jsonObject = new JSONObject(response);
            // getString throws when "code" is absent, and so does the JSONObject constructor above
            // on a non-object reply. Both paths end in the catch, so the method returns "" rather
            // than null on failure.
            uid = jsonObject.getString("code");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;

    }

    /**
     * Posts the user type, uid and token to the users myinfo endpoint and maps the reply onto
     * BeanUsersMyInfo. The parameter order differs from usersMyEdit below, so argument positions
     * must be checked at call sites.
     */
    public BeanUsersMyInfo usersMyInfo(String uid, String token, String userTypeId) {

        RestClientJson requesclient = new RestClientJson(Const.API_BASE_USERS + "/myinfo");
        requesclient.AddParam("usertype_id", userTypeId);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanUsersMyInfo>() {
            }.getType();
            return ((BeanUsersMyInfo) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same three credential parameters as usersMyInfo but sent to myedit, and taken in the order
     * userTypeId, uid, token. The reply is mapped onto BeanUsersMyEdit, or null on failure.
     */
    public BeanUsersMyEdit usersMyEdit(String userTypeId, String uid, String token) {

        RestClientJson requesclient = new RestClientJson(Const.API_BASE_USERS + "/myedit");
        requesclient.AddParam("usertype_id", userTypeId);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanUsersMyEdit>() {
            }.getType();
            return ((BeanUsersMyEdit) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Registers user details. The whole UserRegisterItem goes to the server as one JSON string in
     * the user_array parameter, next to the uid and token.
     */
    public BeanUsersRegister usersRegister(String uid, String token, UserRegisterItem item) {

        RestClientJson requesclient = new RestClientJson(Const.API_BASE_USERS + "/regist");
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        // Serialization happens before the try block, so an exception from gson.toJson propagates
        // to the caller instead of producing null. The JSON keys are the field names of
        // UserRegisterItem as Gson maps them.
        requesclient.AddParam("user_array", gson.toJson(item));
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanUsersRegister>() {
            }.getType();
            return ((BeanUsersRegister) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the user's trades for a given trade kind and trade status, paged by the from and to
     * strings, which are passed through unchanged. The type_id argument is sent under the key
     * usertype_id.
     */
    public BeanUsersMyTrade usersMyTrade(String type_id, String uid, String token, String trade, String tradeStatus, String from, String to) {

        RestClientJson requesclient = new RestClientJson(Const.API_BASE_USERS + "/mytrade");
        requesclient.AddParam("usertype_id", type_id);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("trade", trade);
        requesclient.AddParam("trade_status", tradeStatus);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanUsersMyTrade>() {
            }.getType();
            return ((BeanUsersMyTrade) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the push setting value as deal_push together with check_only. The flag values are
     * passed through unchanged, so their meaning is decided on the server. The reply is mapped
     * onto BeanUsersPushSetting.
     */
    public BeanUsersPushSetting usersPushSetting(String type_id, String uid, String token, String deal_push, String check_only) {

        RestClientJson requesclient = new RestClientJson(Const.API_BASE_USERS + "/pushsetting");
        requesclient.AddParam("usertype_id", type_id);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("deal_push", deal_push);
        requesclient.AddParam("check_only", check_only);

        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanUsersPushSetting>() {
            }.getType();
            return ((BeanUsersPushSetting) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Ticket search for one kouen_id, using a GET with twelve parameters passed through in the
     * order given. Filters such as start date and time, prefecture, seat type, sort order,
     * narrowing and paging all go as plain strings.
     */
    public BeanTicketsSearch ticketsSearch(String kouen_id, String start_t, String order, String narrow, String usertype_id, String uid, String token, String from, String to,
                                           String pref_id, String start_time, String seattype) {

        RestClientJson requesclient = new RestClientJson(Const.API_BASE_TICKETS + "/search");
        requesclient.AddParam("kouen_id", kouen_id);
        requesclient.AddParam("start_t", start_t);
        requesclient.AddParam("order", order);
        requesclient.AddParam("narrow", narrow);
        requesclient.AddParam("usertype_id", usertype_id);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        requesclient.AddParam("pref_id", pref_id);
        requesclient.AddParam("start_time", start_time);
        requesclient.AddParam("seattype", seattype);
        try {
            // Search requests use GET while account changes use POST. The request method chosen
            // here must match what the endpoint accepts.
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanTicketsSearch>() {
            }.getType();
            return ((BeanTicketsSearch) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the same parameter list as ticketsSearch, except that the first argument is sent as
     * tag_id to the tagsearch endpoint. Both searches fill the same BeanTicketsSearch type, so
     * callers can treat the two results alike.
     */
    public BeanTicketsSearch ticketsTagSearch(String tag_id, String start_t, String order, String narrow, String usertype_id, String uid, String token, String from, String to,
                                              String pref_id, String start_time, String seattype) {

        // Parameters are added in a different order than in ticketsSearch, but each value still
        // goes under its own named key.
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_TICKETS + "/tagsearch");
        requesclient.AddParam("tag_id", tag_id);
        requesclient.AddParam("start_t", start_t);
        requesclient.AddParam("start_time", start_time);
        requesclient.AddParam("order", order);
        requesclient.AddParam("narrow", narrow);
        requesclient.AddParam("pref_id", pref_id);
        requesclient.AddParam("usertype_id", usertype_id);
        requesclient.AddParam("seattype", seattype);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanTicketsSearch>() {
            }.getType();
            return ((BeanTicketsSearch) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads one genre list selected by menu, with sort order and a from/to page window, through a
     * GET to the genremore endpoint.
     */
    public BeanEventsGenremore eventsGenremore(String menu, String order, String from, String to) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_EVENTS + "/genremore");
        requesclient.AddParam("menu", menu);
        requesclient.AddParam("order", order);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanEventsGenremore>() {
            }.getType();
            return ((BeanEventsGenremore) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keyword event search. The mode string is sent as given, so the server decides what each mode
     * value filters; from and to page the result.
     */
    public BeanEventsSearch eventsSearch(String keyword, String mode, String from, String to) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_EVENTS + "/search");
        requesclient.AddParam("keyword", keyword);
        requesclient.AddParam("mode", mode);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanEventsSearch>() {
            }.getType();
            return ((BeanEventsSearch) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tag search by keyword, with paging only and no mode, mapped onto BeanEventsTagSearch.
     */
    public BeanEventsTagSearch eventsTagSearch(String keyword, String from, String to) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_EVENTS + "/tagsearch");
        requesclient.AddParam("keyword", keyword);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanEventsTagSearch>() {
            }.getType();
            return ((BeanEventsTagSearch) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keyword search whose reply has the same shape as eventsTagSearch and is read into the same
     * BeanEventsTagSearch type. Callers can reuse the tag-search handling for it.
     */
    public BeanEventsTagSearch eventsWordSearch(String keyword, String from, String to) {
        // Unlike eventsTagSearch, the request goes to the wordsearch path under the new-alert
        // base, not under the events base.
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_NEWALERT + "/wordsearch");
        requesclient.AddParam("keyword", keyword);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanEventsTagSearch>() {
            }.getType();
            return ((BeanEventsTagSearch) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the special-feature event list chosen by menu, paged by from and to, with a GET to
     * the special endpoint.
     */
    public BeanEventsSpecial eventsSpecial(String menu, String from, String to) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_EVENTS + "/special");
        requesclient.AddParam("menu", menu);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanEventsSpecial>() {
            }.getType();
            return ((BeanEventsSpecial) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The only events call without any parameters: a bare GET to the baseball endpoint, mapped
     * onto BeanEventsBaseball or null on failure.
     */
    public BeanEventsBaseball eventsBaseball() {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_EVENTS + "/baseball");
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanEventsBaseball>() {
            }.getType();
            return ((BeanEventsBaseball) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists the schedule for one kouen id, paged by from and to; the camel-case argument goes out
     * under the key kouen_id.
     */
    public BeanEventsSchedule eventsSchedule(String kouenId, String from, String to) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_EVENTS + "/schedule");
        requesclient.AddParam("kouen_id", kouenId);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanEventsSchedule>() {
            }.getType();
            return ((BeanEventsSchedule) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The categoryId argument is sent under the key category, not category_id, together with the
     * paging window.
     */
    public BeanEventsCategory eventsCategory(String categoryId, String from, String to) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_EVENTS + "/category");
        requesclient.AddParam("category", categoryId);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanEventsCategory>() {
            }.getType();
            return ((BeanEventsCategory) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same shape as eventsCategory plus a mode string. The CategoryId argument here is sent under
     * the key subcategory.
     */
    public BeanEventsSubCategory eventsSubCategory(String CategoryId, String mode, String from, String to) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_EVENTS + "/subcategory");
        requesclient.AddParam("subcategory", CategoryId);
        requesclient.AddParam("mode", mode);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanEventsSubCategory>() {
            }.getType();
            return ((BeanEventsSubCategory) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches event dates, optionally narrowed to a list of prefectures.
     */
    public BeanEventsDate eventsDate(List<String> prefs) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_EVENTS + "/date");
        // pref_id is added only when a list is given, so a null list sends the request with no
        // prefecture filter at all. An empty list is still handed to
        // RequestParamUtils.formatRequestPref, and the request sends whatever that formatter
        // returns for it.
        if (prefs != null) {
            requesclient.AddParam("pref_id", RequestParamUtils.formatRequestPref(prefs));
        }
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanEventsDate>() {
            }.getType();
            return ((BeanEventsDate) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Events on one date with paging. The prefecture filter follows the same null rule as
     * eventsDate.
     */
    public BeanEventsDateSearch eventsDateSearch(String date, List<String> prefs, String from, String to) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_EVENTS + "/datesearch");
        requesclient.AddParam("date", date);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        // The pref_id parameter is added after date, from and to, only for a non-null list, and
        // uses the same formatter as eventsDate so both endpoints get prefecture lists in one
        // format.
        if (prefs != null) {
            requesclient.AddParam("pref_id", RequestParamUtils.formatRequestPref(prefs));
        }
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanEventsDateSearch>() {
            }.getType();
            return ((BeanEventsDateSearch) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Events for one tag id, with a mode string and paging, sent to tagtotalsearch and mapped onto
     * BeanEventsTagTotalSearch.
     */
    public BeanEventsTagTotalSearch eventsTagTotalSearch(String tagId, String mode, String from, String to) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_EVENTS + "/tagtotalsearch");
        requesclient.AddParam("tag_id", tagId);
        requesclient.AddParam("mode", mode);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanEventsTagTotalSearch>() {
            }.getType();
            return ((BeanEventsTagTotalSearch) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads the home screen data. The logined string is passed through as given, next to the
     * credentials and user type.
     */
    public BeanAppsHome appsHome(String uid, String token, String userType, String logined) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_APPS + "/home");
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("logined", logined);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanAppsHome>() {
            }.getType();
            return ((BeanAppsHome) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds one ticket to the user's watch list through a POST with the credentials and the
     * ticket_id.
     */
    public BeanWatchesRegist watchesRegist(String uid, String token, String userType, String ticketId) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_WATCHES + "/regist");
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("ticket_id", ticketId);
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanWatchesRegist>() {
            }.getType();
            return ((BeanWatchesRegist) gson.fromJson(response, type));
        } catch (Exception e) {
            // Unlike most methods here, the watch-list calls also dismiss the shared progress
            // dialog on failure, so a dialog left open by the caller is closed before null is
            // returned.
            DialogUtils.hideProgressDialog();
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes watched tickets. One id and several ids are sent under different parameter keys, as
     * worked out below.
     */
    public BeanWatchesDelete watchesDelete(String uid, String token, String userType, String... ticketIds) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_WATCHES + "/delete");
        String singleId = "";
        String multiId = "";
        // ticketIds.length is read before the try block, so passing a null array throws
        // NullPointerException to the caller instead of returning null. An empty array has length
        // 0 and takes the multi-id branch.
        boolean isSingleId = (ticketIds.length == 1);
        if (isSingleId) {
            singleId = ticketIds[0];
        } else {
            multiId = CommonUtils.parseToCommaString(ticketIds);
        }
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("usertype_id", userType);
        // Both keys are always sent and one of them is empty. For ("T1"): ticket_id=T1 and ids="".
        // For ("T1","T2"): ticket_id="" and ids is the comma string that
        // CommonUtils.parseToCommaString builds from both values.
        requesclient.AddParam("ticket_id", singleId);
        requesclient.AddParam("ids", multiId);
        try {
            // Deletions use the DELETE method, as do newAlertsDelete, startAlertsDelete and
            // closeAlertsDelete.
            requesclient.Execute(RestClient.RequestMethod.DELETE);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanWatchesDelete>() {
            }.getType();
            return ((BeanWatchesDelete) gson.fromJson(response, type));
        } catch (Exception e) {
            DialogUtils.hideProgressDialog();
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks how many watches one or more tickets have. Unlike watchesDelete, every case goes out
     * under the single key ids.
     */
    public BeanWatchesCount watchesCount(String uid, String token, String userType, String... ticketIds) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_WATCHES + "/count");
        String multiId = "";
        // A single id is sent unchanged instead of being passed through parseToCommaString. A null
        // array fails on length before the try block, just as in watchesDelete.
        if (ticketIds.length == 1) {
            multiId = ticketIds[0];
        } else {
            multiId = CommonUtils.parseToCommaString(ticketIds);
        }
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("usertype_id", userType);
        // No ticket_id key is sent here; the server reads only ids, whether it holds one value or
        // several.
        requesclient.AddParam("ids", multiId);

        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanWatchesCount>() {
            }.getType();
            return ((BeanWatchesCount) gson.fromJson(response, type));
        } catch (Exception e) {
            // The progress dialog is hidden on failure just as in watchesRegist and watchesDelete,
            // but not on success; closing it after a successful reply is up to the caller.
            DialogUtils.hideProgressDialog();
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pages through the user's watch list with a sort order and a from/to window, through a GET to
     * the watches list endpoint.
     */
    public BeanWatchesList watchesList(String uid, String token, String userType, String order, String from, String to) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_WATCHES + "/list");
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("order", order);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanWatchesList>() {
            }.getType();
            return ((BeanWatchesList) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads FAQ entries for one faqcat2_id; this call sends no credentials.
     */
    public BeanAppsFaq appsFaq(String faqcat2_id) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_APPS + "/faq");
        requesclient.AddParam("faqcat2_id", faqcat2_id);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanAppsFaq>() {
            }.getType();
            return ((BeanAppsFaq) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pages through the user's saved new-ticket alerts, using the same credential and paging
     * parameters as startAlertsList and closeAlertsList.
     */
    public BeanNewAlertsList newAlertsList(String uid, String token, String userType, String from, String to) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_NEWALERT + "/list");
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanNewAlertsList>() {
            }.getType();
            return ((BeanNewAlertsList) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Previews which tickets a new-alert setting would match. It sends every filter held in
     * alertData plus paging, through a GET to the hit endpoint.
     */
    public BeanNewAlertsHit newAlertsHit(String uid, String token, String userType, String from, String to, NewAlertSettingEditData alertData) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_NEWALERT + "/hit");
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        // The getters are called before the try block, so a null alertData throws
        // NullPointerException to the caller. Note the key mapping: getKouenDate goes to start_t,
        // getKouenPrefId to pref_id, and getPriceMin/getPriceMax to price_i_min/price_i_max.
        requesclient.AddParam("kouen_id", alertData.getKouenId());
        requesclient.AddParam("tag_id", alertData.getTagId());
        requesclient.AddParam("category_id", alertData.getCategoryId());
        requesclient.AddParam("start_t", alertData.getKouenDate());
        requesclient.AddParam("pref_id", alertData.getKouenPrefId());
        requesclient.AddParam("price_i_min", alertData.getPriceMin());
        requesclient.AddParam("price_i_max", alertData.getPriceMax());
        requesclient.AddParam("owner", alertData.getOwnerId());
        requesclient.AddParam("unit", alertData.getUnitId());
        requesclient.AddParam("express", alertData.getExpressId());
        requesclient.AddParam("anony", alertData.getAnonyId());
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanNewAlertsHit>() {
            }.getType();
            return ((BeanNewAlertsHit) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Saves a new-alert setting by POST. It sends the same filter keys as newAlertsHit, but no
     * paging, and adds the alert id.
     */
    public BeanNewAlertsRegister newAlertsRegister(String uid, String token, String userType, NewAlertSettingEditData alertData) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_NEWALERT + "/regist");
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("uid", uid);
        // getAlertId is sent as id_i, so the server receives the setting's own id next to its
        // filters. Whether the call creates or updates an alert is decided by the server from that
        // value.
        requesclient.AddParam("id_i", alertData.getAlertId());
        requesclient.AddParam("token", token);
        requesclient.AddParam("kouen_id", alertData.getKouenId());
        requesclient.AddParam("tag_id", alertData.getTagId());
        requesclient.AddParam("category_id", alertData.getCategoryId());
        requesclient.AddParam("start_t", alertData.getKouenDate());
        requesclient.AddParam("pref_id", alertData.getKouenPrefId());
        requesclient.AddParam("price_i_min", alertData.getPriceMin());
        requesclient.AddParam("price_i_max", alertData.getPriceMax());
        requesclient.AddParam("owner", alertData.getOwnerId());
        requesclient.AddParam("unit", alertData.getUnitId());
        requesclient.AddParam("express", alertData.getExpressId());
        requesclient.AddParam("anony", alertData.getAnonyId());
        try {
            // POST here, against GET for newAlertsHit: the two methods send the same filters, but
            // only this one stores them.
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanNewAlertsRegister>() {
            }.getType();
            return ((BeanNewAlertsRegister) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes new alerts. It uses the same one-versus-many split as watchesDelete, with id_i in
     * place of ticket_id.
     */
    public BeanNewAlertsDelete newAlertsDelete(String uid, String token, String userType, String... id_i) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_NEWALERT + "/delete");
        String singleId = "";
        String multiId = "";
        // For a single id, id_i holds it and ids is empty. For zero or several ids, id_i is empty
        // and ids holds the joined string. A null array throws here, outside the try block.
        boolean isSingleId = (id_i.length == 1);
        if (isSingleId) {
            singleId = id_i[0];
        } else {
            multiId = CommonUtils.parseToCommaString(id_i);
        }
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("id_i", singleId);
        requesclient.AddParam("ids", multiId);
        try {
            // Both id_i and ids are always present in the DELETE, and one of them is empty, so the
            // server must check both.
            requesclient.Execute(RestClient.RequestMethod.DELETE);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanNewAlertsDelete>() {
            }.getType();
            return ((BeanNewAlertsDelete) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pages through the user's start alerts with the usual credentials plus the from and to
     * window.
     */
    public BeanStartAlertsList startAlertsList(String uid, String token, String userType, String from, String to) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_STARTALERT + "/list");
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanStartAlertsList>() {
            }.getType();
            return ((BeanStartAlertsList) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Registers a start alert through a POST to the start-alert regist endpoint.
     */
    public BeanStartAlertsRegister startAlertsRegister(String uid, String token, String userType, String kouenId) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_STARTALERT + "/regist");
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        // The value passed as kouenId is sent under the key tag_id, so callers must supply
        // whatever id the server expects in tag_id.
        requesclient.AddParam("tag_id", kouenId);
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanStartAlertsRegister>() {
            }.getType();
            return ((BeanStartAlertsRegister) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Deletes start alerts. The tag id comes first and the alert ids follow as varargs.
     */
    public BeanStartAlertsDelete startAlertsDelete(String uid, String token, String userType, String tag_id, String... id_i) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_STARTALERT + "/delete");
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("uid", uid);
        // Unlike watchesDelete and newAlertsDelete, a single id is not treated separately: every
        // id, one or many, goes through parseToCommaString into ids.
        requesclient.AddParam("ids", CommonUtils.parseToCommaString(id_i));
        requesclient.AddParam("token", token);
        requesclient.AddParam("tag_id", tag_id);
        try {
            requesclient.Execute(RestClient.RequestMethod.DELETE);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanStartAlertsDelete>() {
            }.getType();
            return ((BeanStartAlertsDelete) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pages through the user's close alerts; the reply type is BeanCloseAlertList.
     */
    public BeanCloseAlertList closeAlertsList(String uid, String token, String userType, String from, String to) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_CLOSEALERT + "/list");
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanCloseAlertList>() {
            }.getType();
            return ((BeanCloseAlertList) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Registers a close alert for one kouen id. The date argument is sent under start_t.
     */
    public BeanCloseAlertsRegister closeAlertsRegister(String uid, String token, String userType, String kouenId, String date) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_CLOSEALERT + "/regist");
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("kouen_id", kouenId);
        // Passed through unchanged, so the date must already be in the format the server expects
        // for start_t.
        requesclient.AddParam("start_t", date);
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanCloseAlertsRegister>() {
            }.getType();
            return ((BeanCloseAlertsRegister) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes close alerts by id only. The ids are joined into ids in the same way as in
     * startAlertsDelete.
     */
    public BeanCloseAlertsDelete closeAlertsDelete(String uid, String token, String userType, String... id_i) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_CLOSEALERT + "/delete");
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        // kouen_id and start_t are always sent as empty strings here, so a deletion is keyed only
        // by the ids list.
        requesclient.AddParam("kouen_id", "");
        requesclient.AddParam("ids", CommonUtils.parseToCommaString(id_i));
        requesclient.AddParam("start_t", "");
        try {
            requesclient.Execute(RestClient.RequestMethod.DELETE);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanCloseAlertsDelete>() {
            }.getType();
            return ((BeanCloseAlertsDelete) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends free-text feedback as msg_txt along with the credentials. The reply is mapped onto the
     * generic BeanBasic type.
     */
    public BeanBasic appsOpinion(String uid, String token, String userType, String msg) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_APPS + "/opinion");
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("msg_txt", msg);
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanBasic>() {
            }.getType();
            return ((BeanBasic) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Submits an inquiry form: subject, message, name, reading and mail text, plus the
     * credentials. The reply is mapped onto BeanBasic.
     */
    public BeanBasic appsInquiry(String uid, String token, String userType, String subject, String msg, String username_txt, String userreead_txt, String usermail_txt) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_APPS + "/inquiry");
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        requesclient.AddParam("msg_txt", msg);
        requesclient.AddParam("subject_txt", subject);
        requesclient.AddParam("username_txt", username_txt);
        // The argument userreead_txt is sent under the key userread_txt; the key string, not the
        // Java name, is what the server receives.
        requesclient.AddParam("userread_txt", userreead_txt);
        requesclient.AddParam("usermail_txt", usermail_txt);

        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanBasic>() {
            }.getType();
            return ((BeanBasic) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Events for one tag id with a mode string and paging, sent to the tageventsearch path and
     * mapped onto BeanEventsTagEventsSearch.
     */
    public BeanEventsTagEventsSearch eventsTagEventsSearch(String tagId, String mode, String from, String to) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_EVENTS + "/tageventsearch");
        requesclient.AddParam("tag_id", tagId);
        requesclient.AddParam("mode", mode);
        requesclient.AddParam("from", from);
        requesclient.AddParam("to", to);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanEventsTagEventsSearch>() {
            }.getType();
            return ((BeanEventsTagEventsSearch) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Registers a device without an account. It sends the token, push flag, push token and device
     * details, but no uid.
     */
    public BeanAuthsNoAccount authsNoAccount(String token, String pushflg, String push_token) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_AUTHS + "/noaccount");
        requesclient.AddParam("token", token);
        requesclient.AddParam("pushflg", pushflg);
        requesclient.AddParam("push_token", push_token);
        requesclient.AddParam("deviceinfo", AlwaysUseUtil.getDeviceInfo());
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanAuthsNoAccount>() {
            }.getType();
            return ((BeanAuthsNoAccount) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Logs out by posting the uid and token. Success or failure is read from the generic BeanBasic
     * reply; null means the request or the parsing failed.
     */
    public BeanBasic authsLogOut(String uid, String token) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_AUTHS + "/logout");
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanBasic>() {
            }.getType();
            return ((BeanBasic) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mail and password login. The push settings, device details and the identifier string all go
     * in the same POST.
     */
    public BeanAuthsLogin authsLogin(String mail, String pass, String pushflg, String push_token, String identifier) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_AUTHS + "/login");
        requesclient.AddParam("mail", mail);
        requesclient.AddParam("pass", pass);
        requesclient.AddParam("pushflg", pushflg);
        requesclient.AddParam("push_token", push_token);
        requesclient.AddParam("deviceinfo", AlwaysUseUtil.getDeviceInfo());
        requesclient.AddParam("identifier", identifier);
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanAuthsLogin>() {
            }.getType();
            return ((BeanAuthsLogin) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts two credential pairs at once, app_uid/app_token and uid/token, to the migration
     * endpoint, and maps the reply onto BeanAuthsMigration.
     */
    public BeanAuthsMigration authMigration(String app_uid, String app_token, String uid, String token) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_AUTHS + "/migration");
        requesclient.AddParam("app_uid", app_uid);
        requesclient.AddParam("app_token", app_token);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanAuthsMigration>() {
            }.getType();
            return ((BeanAuthsMigration) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts the ui and pass values to the mailconf endpoint; the argument names match the keys
     * sent.
     */
    public BeanAuthsMailconf authsMailconf(String ui, String pass) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_AUTHS + "/mailconf");
        requesclient.AddParam("ui", ui);
        requesclient.AddParam("pass", pass);
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanAuthsMailconf>() {
            }.getType();
            return ((BeanAuthsMailconf) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up one ticket by id for the given user type. No uid or token is sent.
     */
    public BeanTicketsIdSearch ticketsIdSearch(String userType, String ticketId) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_TICKETS + "/idsearch");
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("ticket_id", ticketId);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanTicketsIdSearch>() {
            }.getType();
            return ((BeanTicketsIdSearch) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the seat types for a kouen id and tag id pair, through a GET to the tickets seattype
     * endpoint.
     */
    public BeanTicketsSeatType ticketsSeatType(String kouenId, String tag_id) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_TICKETS + "/seattype");
        requesclient.AddParam("kouen_id", kouenId);
        requesclient.AddParam("tag_id", tag_id);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanTicketsSeatType>() {
            }.getType();
            return ((BeanTicketsSeatType) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads search header information for the same kouen, tag, date, time and prefecture filters
     * that ticketsSearch accepts.
     */
    public BeanTicketsSearchinfo ticketsSearchinfo(String kouen_id, String tag_id, String start_t, String start_time, String pref_id) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_TICKETS + "/searchinfo");
        requesclient.AddParam("kouen_id", kouen_id);
        requesclient.AddParam("tag_id", tag_id);
        requesclient.AddParam("start_t", start_t);
        requesclient.AddParam("start_time", start_time);
        requesclient.AddParam("pref_id", pref_id);
        try {
            requesclient.Execute(RestClient.RequestMethod.GET);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanTicketsSearchinfo>() {
            }.getType();
            return ((BeanTicketsSearchinfo) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pages through the user's notices. Unlike the other paged calls, the window is given as ints.
     */
    public BeanUsersNotice usersNotice(String userType, String uid, String token, int from, int to) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_USERS + "/mynotice");
        requesclient.AddParam("usertype_id", userType);
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("token", token);
        // The ints are turned into decimal strings, so from=0 and to=20 go out as "0" and "20".
        // Negative values are sent as they are, with no range check.
        requesclient.AddParam("from", String.valueOf(from));
        requesclient.AddParam("to", String.valueOf(to));
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanUsersNotice>() {
            }.getType();
            return ((BeanUsersNotice) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks whether an external provider account, given as provider_txt and outside_uid, is
     * already known to the server. It also sends the token and device details.
     */
    public BeanAuthorizationExists authorizationExist(String token, String provider_txt, String outside_uid) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_AUTHORIZATION + "/exists");
        requesclient.AddParam("token", token);
        requesclient.AddParam("provider_txt", provider_txt);
        requesclient.AddParam("outside_uid", outside_uid);
        requesclient.AddParam("deviceinfo", AlwaysUseUtil.getDeviceInfo());
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanAuthorizationExists>() {
            }.getType();
            return ((BeanAuthorizationExists) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Logs in through an external provider. The provider details, name fields, mail, password,
     * token, push token, identifier and device details all go in one POST.
     */
    public BeanAuthorizationLogin authorizationLogin(String provider_txt, String outside_uid, String name, String nickname, String mail, String pass, String token, String identifier, String push_token) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_AUTHORIZATION + "/login");
        requesclient.AddParam("provider_txt", provider_txt);
        requesclient.AddParam("outside_uid", outside_uid);
        requesclient.AddParam("name", name);
        requesclient.AddParam("nickname", nickname);
        requesclient.AddParam("mail", mail);
        requesclient.AddParam("pass", pass);
        requesclient.AddParam("token", token);
        requesclient.AddParam("push_token", push_token);
        requesclient.AddParam("identifier", identifier);
        requesclient.AddParam("deviceinfo", AlwaysUseUtil.getDeviceInfo());
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanAuthorizationLogin>() {
            }.getType();
            return ((BeanAuthorizationLogin) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Links an external provider account to the given uid; the name and nickname are sent as
     * given.
     */
    public BeanAuthorizationRegconnect authorizationRegconnect(String provider_txt, String outside_uid, final String name, final String nickname, String uid) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_AUTHORIZATION + "/regconnect");
        requesclient.AddParam("provider_txt", provider_txt);
        requesclient.AddParam("outside_uid", outside_uid);
        requesclient.AddParam("name", name);
        requesclient.AddParam("nickname", nickname);
        requesclient.AddParam("uid", uid);

        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanAuthorizationRegconnect>() {
            }.getType();
            return ((BeanAuthorizationRegconnect) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks an external provider account with only provider_txt and outside_uid, without
     * credentials or device details.
     */
    public BeanAuthorizationRegcheck authorizationRegcheck(String provider_txt, String outside_uid) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_AUTHORIZATION + "/regcheck");
        requesclient.AddParam("provider_txt", provider_txt);
        requesclient.AddParam("outside_uid", outside_uid);
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanAuthorizationRegcheck>() {
            }.getType();
            return ((BeanAuthorizationRegcheck) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a crash log text with the uid. A failure here is only printed, and the caller gets
     * null.
     */
    public BeanBasic appsCrash(String uid, String log) {
        RestClientJson requesclient = new RestClientJson(Const.API_BASE_APPS + "/crash");
        requesclient.AddParam("uid", uid);
        requesclient.AddParam("log", log);
        try {
            requesclient.Execute(RestClient.RequestMethod.POST);
            String response = requesclient.getResponse();
            Type type = new TypeToken<BeanBasic>() {
            }.getType();
            return ((BeanBasic) gson.fromJson(response, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the instance created when the class was loaded; every caller shares that object and
     * its Gson.
     */
    public static AllBeans getInstance() {
        return instance;
    }
}
