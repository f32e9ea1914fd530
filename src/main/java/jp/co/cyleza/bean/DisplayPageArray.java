/*
 * Holds twenty-three page path strings that are fixed when the object is built and read back
 * through one getter each. There are no setters, so the values cannot be changed through this
 * class after construction. InitJSONObject keeps one instance as its display_page_array, so these
 * paths travel inside that larger object.
 */
package jp.co.cyleza.bean;

/*
 * DisplayPageArray
 */
public class DisplayPageArray {

    /**
     * Every field is private and assigned only in the constructor. Null is accepted and is simply
     * returned later by the matching getter.
     */
    private String path_faq;
    private String path_rule;
    private String path_privacy;
    private String path_info;
    private String path_beginner;
    private String path_law;
    private String path_mypage;
    private String path_sell;
    private String path_sell_kouen;
    private String path_order;
    private String path_no_regist;
    private String path_sell_guide;
    private String path_cancel;
    private String path_id_kakunin;
    private String path_company;
    private String path_forgot;
    private String path_coupon;
    private String path_stamp;
    private String path_envelope;
    private String path_envelope_bought;
    private String path_kouen_request;
    private String path_friend_invite;
    private String path_newlaw;

    /**
     * Takes all 23 strings by position, in the same order as the fields. Every parameter is a
     * String, so swapping two arguments compiles without error and quietly puts a path under the
     * wrong getter; call sites must keep this exact order.
     */
    public DisplayPageArray(String path_faq,String path_rule,String path_privacy,String path_info,
    		String path_beginner,String path_law,String path_mypage,String path_sell,String path_sell_kouen,
    		String path_order,String path_no_regist,String path_sell_guide,String path_cancel,String path_id_kakunin,
			String path_company,String path_forgot,String path_coupon,String path_stamp,String path_envelope,
			String path_envelope_bought,String path_kouen_request,String path_friend_invite,String path_newlaw){

        // No argument is checked, trimmed or defaulted; each value, null included, is stored as
        // given.
        this.path_faq = path_faq;
        this.path_rule = path_rule;
        this.path_privacy = path_privacy;
        this.path_info = path_info;
        this.path_beginner = path_beginner;
        this.path_law = path_law;
        this.path_mypage = path_mypage;
        this.path_sell = path_sell;
        this.path_sell_kouen = path_sell_kouen;
        this.path_order = path_order;
        this.path_no_regist = path_no_regist;
        this.path_sell_guide = path_sell_guide;
        this.path_cancel = path_cancel;
        this.path_id_kakunin = path_id_kakunin;
        this.path_company = path_company;
        this.path_forgot = path_forgot;
        this.path_coupon = path_coupon;
        this.path_stamp = path_stamp;
        this.path_envelope = path_envelope;
        this.path_envelope_bought = path_envelope_bought;
        this.path_kouen_request = path_kouen_request;
        this.path_friend_invite = path_friend_invite;
        this.path_newlaw = path_newlaw;
    }

	/**
	 * Each getter returns the stored reference unchanged and supplies no default when the field is
	 * null, so callers must handle a missing path themselves.
	 */
	public String getPath_faq() {
		return path_faq;
	}

	public String getPath_rule() {
		return path_rule;
	}

	public String getPath_privacy() {
		return path_privacy;
	}

	public String getPath_info() {
		return path_info;
	}

	public String getPath_beginner() {
		return path_beginner;
	}

	public String getPath_law() {
		return path_law;
	}

	public String getPath_mypage() {
		return path_mypage;
	}

	public String getPath_sell() {
		return path_sell;
	}

	public String getPath_sell_kouen() {
		return path_sell_kouen;
	}

	public String getPath_order() {
		return path_order;
	}

	public String getPath_no_regist() {
		return path_no_regist;
	}

	public String getPath_sell_guide() {
		return path_sell_guide;
	}

	public String getPath_cancel() {
		return path_cancel;
	}

	public String getPath_id_kakunin() {
		return path_id_kakunin;
	}

	public String getPath_company() {
		return path_company;
	}

	public String getPath_forgot() {
		return path_forgot;
	}

	public String getPath_coupon() {
		return path_coupon;
	}

	public String getPath_stamp() {
		return path_stamp;
	}

	public String getPath_envelope() {
		return path_envelope;
	}

	public String getPath_envelope_bought() {
		return path_envelope_bought;
	}

	public String getPath_kouen_request() {
		return path_kouen_request;
	}

	public String getPath_friend_invite() {
		return path_friend_invite;
	}

	/**
	 * This is the last of the 23 getters. A new path needs a field, a constructor parameter at a
	 * chosen position, a getter, and matching changes to every constructor call, because the
	 * argument list is positional.
	 */
	public String getPath_newlaw() {
		return path_newlaw;
	}

}
