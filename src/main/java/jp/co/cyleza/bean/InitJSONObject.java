/*
 * Bundles a return code and message, handed to BeanBasic, with expiry values, user data and
 * version strings. It also carries the icon and filter lists with their titles, inquiry choices,
 * the FAQ index, holidays, page paths, several URL lists, review dialog items, icon locations,
 * messages, rule_modified_t, the official ticket data and advertising lists. Every field except
 * android_push_status arrives through one long constructor, and a few fields can later be replaced
 * by setters. isSuccess judges the object only by whether a return code is present.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;
import java.util.List;

public class InitJSONObject extends BeanBasic {
    /**
     * Both values are kept as strings exactly as supplied. Nothing here parses them or compares
     * expiry_t with the current time, and neither has a setter.
     */
    private String expiry_t;// 有効期限
    private String expired_i;// 期限切れフラグ

    private Userdata_array userdata_array;// ユーザー情報

    /**
     * version can be replaced through setVersion after construction, while appli_version has only
     * a getter.
     */
    private String version;
    private String appli_version;

    private String webview_registration_path_txt;

    private ArrayList<Icon> icon_array;

    /**
     * Both ticket icon lists share the Tike_narrow element type, so passing them to the
     * constructor in swapped order compiles but exchanges their contents.
     */
    private ArrayList<Tike_narrow> tike_narrow_icons_array;// チケット絞込アイコン
    private ArrayList<Tike_narrow> tike_type_narrow_icons_array;// チケット種別選択アイコン

    /**
     * Each of the four push lists pairs by name with one of the title strings below. The class
     * does not check that a list and its title are supplied together.
     */
    private ArrayList<Push_narrow_meigi> push_narrow_meigi_array; // プッシュ絞り込み（名義）
    private ArrayList<Push_narrow_unit> push_narrow_unit_array; // プッシュ絞り込み（単位）
    private ArrayList<Push_narrow_exp> push_narrow_exp_array; // プッシュ絞り込み（権利期間）
    private ArrayList<Push_narrow_anony> push_narrow_anony_array; // プッシュ絞り込み（匿名アイコン）
    private String push_narrow_meigi_title;
    private String push_narrow_unit_title;
    private String push_narrow_exp_title;
    private String push_narrow_anony_title;

    private ArrayList<Inquiry_select> inquiry_select_array;

    private ArrayList<Faqindex> faqindex_array;

    /**
     * holiday_array and several later URL lists are declared as List rather than ArrayList. Any
     * List implementation the caller builds is accepted and returned as is.
     */
    private List<String> holiday_array;

    private DisplayPageArray display_page_array;

    private ArrayList<String> url_exclusion_array;
    private ArrayList<String> url_outer_array;

    private String login_integrate;

    private ArrayList<ReviewDialogItem> review_dialog_array;

    private List<BeanIconLocationItem> icon_location_array;

    private ArrayList<Update_message> update_message;
    private ArrayList<General_message> general_message;

    /**
     * android_push_status is not a constructor parameter, so it is null after construction until
     * setAndroid_push_status is called.
     */
    private String android_push_status;

    private String rule_modified_t;
    private Officialticket_array officialticket_array;

    private List<String> url_webview2native_ticketlist_array;
    private List<String> url_webview_postend_array;

    private ArrayList<AdvertisingInfo> advertising_info_array;
    private ArrayList<AdvertisingImage> advertising_image_array;

    /**
     * Takes 36 positional arguments. return_code and return_message go to the superclass, and the
     * rest follow the field declaration order, skipping android_push_status.
     */
    public InitJSONObject(String return_code, String return_message, String expiry_t, String expired_i, Userdata_array userdata_array,
    		String version, String appli_version, String webview_registration_path_txt, ArrayList<Icon> icon_array,
    		ArrayList<Tike_narrow> tike_narrow_icons_array, ArrayList<Tike_narrow> tike_type_narrow_icons_array,
			ArrayList<Push_narrow_meigi> push_narrow_meigi_array, ArrayList<Push_narrow_unit> push_narrow_unit_array,
			ArrayList<Push_narrow_exp> push_narrow_exp_array, ArrayList<Push_narrow_anony> push_narrow_anony_array,
			String push_narrow_meigi_title, String push_narrow_unit_title, String push_narrow_exp_title, String push_narrow_anony_title,
			ArrayList<Inquiry_select> inquiry_select_array, ArrayList<Faqindex> faqindex_array, List<String> holiday_array, DisplayPageArray display_page_array,
			ArrayList<String> url_exclusion_array, ArrayList<String> url_outer_array,
			String login_integrate, ArrayList<ReviewDialogItem> review_dialog_array, List<BeanIconLocationItem> icon_location_array,
			ArrayList<Update_message> update_message, ArrayList<General_message> general_message,
			String rule_modified_t, Officialticket_array officialticket_array, List<String> url_webview2native_ticketlist_array,
			List<String> url_webview_postend_array, ArrayList<AdvertisingInfo> advertising_info_array,
			ArrayList<AdvertisingImage> advertising_image_array) {
        // The superclass constructor has to run first, and the return_code passed to it is what
        // isSuccess reads back through getReturn_code.
        super(return_code, return_message);
        // Lists and objects are stored by reference, not copied, so later changes the caller makes
        // to any passed collection appear through the getters.
        this.expiry_t = expiry_t;
        this.expired_i = expired_i;
        this.userdata_array = userdata_array;
        this.version = version;
        this.appli_version = appli_version;
        this.webview_registration_path_txt = webview_registration_path_txt;
        this.icon_array = icon_array;
        this.tike_narrow_icons_array = tike_narrow_icons_array;
        this.tike_type_narrow_icons_array = tike_type_narrow_icons_array;
        this.push_narrow_meigi_array = push_narrow_meigi_array;
        this.push_narrow_unit_array = push_narrow_unit_array;
        this.push_narrow_exp_array = push_narrow_exp_array;
        this.push_narrow_anony_array = push_narrow_anony_array;
        this.push_narrow_meigi_title = push_narrow_meigi_title;
        this.push_narrow_unit_title = push_narrow_unit_title;
        this.push_narrow_exp_title = push_narrow_exp_title;
        this.push_narrow_anony_title = push_narrow_anony_title;
        this.inquiry_select_array = inquiry_select_array;
        this.faqindex_array = faqindex_array;
        this.holiday_array = holiday_array;
        this.display_page_array = display_page_array;
        this.url_exclusion_array = url_exclusion_array;
        this.url_outer_array = url_outer_array;
        this.login_integrate = login_integrate;
        this.review_dialog_array = review_dialog_array;
        this.icon_location_array = icon_location_array;
        this.update_message = update_message;
        this.general_message = general_message;
        this.rule_modified_t = rule_modified_t;
        this.officialticket_array = officialticket_array;
        this.url_webview2native_ticketlist_array = url_webview2native_ticketlist_array;
        this.url_webview_postend_array = url_webview_postend_array;
        this.advertising_info_array = advertising_info_array;
        this.advertising_image_array = advertising_image_array;
    }

    /**
     * The result depends only on getReturn_code returning a non-null value. The code's actual
     * value is not examined, so any non-null code counts as success.
     */
    @Override
    public boolean isSuccess() {
        return this.getReturn_code() != null;
    }

	public String getExpiry_t() {
		return expiry_t;
	}

	public String getExpired_i() {
		return expired_i;
	}

	/**
	 * userdata_array is one of the few fields with a setter, so it can be replaced after
	 * construction without rebuilding the object.
	 */
	public Userdata_array getUserdata_array() {
		return userdata_array;
	}

	public void setUserdata_array(Userdata_array userdata_array) {
		this.userdata_array = userdata_array;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAppli_version() {
		return appli_version;
	}

	public String getWebview_registration_path_txt() {
		return webview_registration_path_txt;
	}

	/**
	 * Getters hand back the stored collections themselves, so a caller that modifies a returned
	 * list changes this object's contents.
	 */
	public ArrayList<Icon> getIcon_array() {
		return icon_array;
	}

	public ArrayList<Tike_narrow> getTike_narrow_icons_array() {
		return tike_narrow_icons_array;
	}

	public ArrayList<Push_narrow_meigi> getPush_narrow_meigi_array() {
		return push_narrow_meigi_array;
	}

	public ArrayList<Push_narrow_unit> getPush_narrow_unit_array() {
		return push_narrow_unit_array;
	}

	public ArrayList<Push_narrow_exp> getPush_narrow_exp_array() {
		return push_narrow_exp_array;
	}

	public ArrayList<Push_narrow_anony> getPush_narrow_anony_array() {
		return push_narrow_anony_array;
	}

	public ArrayList<Tike_narrow> getTike_type_narrow_icons_array() {
		return tike_type_narrow_icons_array;
	}

	public String getPush_narrow_meigi_title() {
		return push_narrow_meigi_title;
	}

	public String getPush_narrow_unit_title() {
		return push_narrow_unit_title;
	}

	public String getPush_narrow_exp_title() {
		return push_narrow_exp_title;
	}

	public String getPush_narrow_anony_title() {
		return push_narrow_anony_title;
	}

	public ArrayList<Inquiry_select> getInquiry_select_array() {
		return inquiry_select_array;
	}

	public ArrayList<Faqindex> getFaqindex_array() {
		return faqindex_array;
	}

	public ArrayList<String> getUrl_exclusion_array() {
		return url_exclusion_array;
	}

	public ArrayList<String> getUrl_outer_array() {
		return url_outer_array;
	}

	public DisplayPageArray getDisplay_page_array() {
		return display_page_array;
	}

	public ArrayList<ReviewDialogItem> getReview_dialog_array() {
		return review_dialog_array;
	}

	public List<BeanIconLocationItem> getIcon_location_array() {
		return icon_location_array;
	}

	public List<String> getHoliday_array() {
		return holiday_array;
	}

	public ArrayList<Update_message> getUpdate_message() {
		return update_message;
	}

	public ArrayList<General_message> getGeneral_message() {
		return general_message;
	}

	public String getAndroid_push_status() {
		return android_push_status;
	}

	public void setAndroid_push_status(String android_push_status) {
		this.android_push_status = android_push_status;
	}

	public String getRule_modified_t() {
		return rule_modified_t;
	}

	/**
	 * officialticket_array is a single Officialticket_array object, not a list, and it wraps its
	 * own list and title.
	 */
	public Officialticket_array getOfficialticket_array() {
		return officialticket_array;
	}

	public List<String> getUrl_webview2native_ticketlist_array() {
		return url_webview2native_ticketlist_array;
	}

	public List<String> getUrl_webview_postend_array() {
		return url_webview_postend_array;
	}

	public ArrayList<AdvertisingInfo> getAdvertising_info_array() {
		return advertising_info_array;
	}

	public ArrayList<AdvertisingImage> getAdvertising_image_array() {
		return advertising_image_array;
	}

}
