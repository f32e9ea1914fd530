/*
 * Carries the settings for one icon entry: an image path plus four resolution-specific variants,
 * and its width and height. It also holds a second "explain" image with the same five paths and
 * its own size, the texts explain_order, explain_txt and detail_txt, and an additional link made
 * of type, reference and text. The ticket_inactive, order_disable and order_disable_text strings
 * complete the entry. All 24 values are strings passed by position to one constructor, and each
 * has a getter and a setter, so instances stay mutable; InitJSONObject keeps them in icon_array.
 */
package jp.co.cyleza.bean;

/*
 * Icon
 */
public class Icon {

    /**
     * Nothing in this class validates any field. If status_id must be unique across an icon list,
     * whoever builds the list has to enforce that.
     */
    private String status_id;
    private String path_txt;
    /**
     * The four resolution variants are stored separately from path_txt, and this class gives no
     * fallback between them, so a null variant stays null when read.
     */
    private String path_txt_1920_1080;
    private String path_txt_1280_720;
    private String path_txt_960_540;
    private String path_txt_800_480;
    /**
     * Sizes are kept as strings rather than numbers. A caller that needs arithmetic must parse
     * them and handle a non-numeric or null value itself.
     */
    private String icon_size_width;
    private String icon_size_height;
    private String explain_order;
    private String explain_txt;
    /**
     * explain_path_txt and its four variants mirror the path_txt group one for one, with their own
     * width and height fields below.
     */
    private String explain_path_txt;
    private String explain_path_txt_1920_1080;
    private String explain_path_txt_1280_720;
    private String explain_path_txt_960_540;
    private String explain_path_txt_800_480;
    private String explain_icon_size_width;
    private String explain_icon_size_height;
    private String detail_txt;
    /**
     * These three strings together describe one additional link. The class does not require that
     * they be set or left empty as a group.
     */
    private String addlink_type;
    private String addlink_ref;
    private String addlink_text;
    private String ticket_inactive;
    private String order_disable;
    private String order_disable_text;

    /**
     * Takes twenty-four String parameters in field order. Because all share one type, a reordered
     * argument compiles and quietly swaps two values, so positions must match exactly when
     * calling.
     */
    public Icon (String status_id,String path_txt,String path_txt_1920_1080,String path_txt_1280_720,
    		String path_txt_960_540,String path_txt_800_480,String icon_size_width,String icon_size_height,
    		String explain_order,String explain_txt,String explain_path_txt,
			String explain_path_txt_1920_1080,String explain_path_txt_1280_720,
			String explain_path_txt_960_540,String explain_path_txt_800_480,
			String explain_icon_size_width,String explain_icon_size_height,String detail_txt,
			String addlink_type,String addlink_ref,String addlink_text,String ticket_inactive,String order_disable,String order_disable_text){
        // Each argument is stored as given, with no null check or conversion.
        this.status_id = status_id;
        this.path_txt = path_txt;
        this.path_txt_1920_1080 = path_txt_1920_1080;
        this.path_txt_1280_720 = path_txt_1280_720;
        this.path_txt_960_540 = path_txt_960_540;
        this.path_txt_800_480 = path_txt_800_480;
        this.icon_size_width = icon_size_width;
        this.icon_size_height = icon_size_height;
        this.explain_order = explain_order;
        this.explain_txt = explain_txt;
        this.explain_path_txt = explain_path_txt;
        this.explain_path_txt_1920_1080 = explain_path_txt_1920_1080;
        this.explain_path_txt_1280_720 = explain_path_txt_1280_720;
        this.explain_path_txt_960_540 = explain_path_txt_960_540;
        this.explain_path_txt_800_480 = explain_path_txt_800_480;
        this.explain_icon_size_width = explain_icon_size_width;
        this.explain_icon_size_height = explain_icon_size_height;
        this.detail_txt = detail_txt;
        this.addlink_type = addlink_type;
        this.addlink_ref = addlink_ref;
        this.addlink_text = addlink_text;
        this.ticket_inactive = ticket_inactive;
        this.order_disable = order_disable;
        this.order_disable_text = order_disable_text;
    }

	public String getStatus_id() {
		return status_id;
	}

	/**
	 * A setter overwrites only its own field. Updating path_txt, for example, leaves the four
	 * resolution variants as they were.
	 */
	public void setStatus_id(String status_id) {
		this.status_id = status_id;
	}

	public String getPath_txt() {
		return path_txt;
	}

	public void setPath_txt(String path_txt) {
		this.path_txt = path_txt;
	}

	public String getIcon_size_width() {
		return icon_size_width;
	}

	public void setIcon_size_width(String icon_size_width) {
		this.icon_size_width = icon_size_width;
	}

	public String getIcon_size_height() {
		return icon_size_height;
	}

	public void setIcon_size_height(String icon_size_height) {
		this.icon_size_height = icon_size_height;
	}

	public String getExplain_order() {
		return explain_order;
	}

	public void setExplain_order(String explain_order) {
		this.explain_order = explain_order;
	}

	public String getExplain_txt() {
		return explain_txt;
	}

	public void setExplain_txt(String explain_txt) {
		this.explain_txt = explain_txt;
	}

	public String getExplain_path_txt() {
		return explain_path_txt;
	}

	public void setExplain_path_txt(String explain_path_txt) {
		this.explain_path_txt = explain_path_txt;
	}

	public String getExplain_icon_size_width() {
		return explain_icon_size_width;
	}

	public void setExplain_icon_size_width(String explain_icon_size_width) {
		this.explain_icon_size_width = explain_icon_size_width;
	}

	public String getExplain_icon_size_height() {
		return explain_icon_size_height;
	}

	public void setExplain_icon_size_height(String explain_icon_size_height) {
		this.explain_icon_size_height = explain_icon_size_height;
	}

	public String getDetail_txt() {
		return detail_txt;
	}

	public void setDetail_txt(String detail_txt) {
		this.detail_txt = detail_txt;
	}

	public String getAddlink_type() {
		return addlink_type;
	}

	public void setAddlink_type(String addlink_type) {
		this.addlink_type = addlink_type;
	}

	public String getAddlink_ref() {
		return addlink_ref;
	}

	public void setAddlink_ref(String addlink_ref) {
		this.addlink_ref = addlink_ref;
	}

	public String getAddlink_text() {
		return addlink_text;
	}

	public void setAddlink_text(String addlink_text) {
		this.addlink_text = addlink_text;
	}

	public String getTicket_inactive() {
		return ticket_inactive;
	}

	public void setTicket_inactive(String ticket_inactive) {
		this.ticket_inactive = ticket_inactive;
	}

	public String getOrder_disable() {
		return order_disable;
	}

	public void setOrder_disable(String order_disable) {
		this.order_disable = order_disable;
	}

	public String getOrder_disable_text() {
		return order_disable_text;
	}

	public void setOrder_disable_text(String order_disable_text) {
		this.order_disable_text = order_disable_text;
	}

	/**
	 * The resolution-specific getters and setters come after the rest but work the same way, by
	 * direct read or overwrite of one field.
	 */
	public String getExplain_path_txt_1920_1080() {
		return explain_path_txt_1920_1080;
	}

	public void setExplain_path_txt_1920_1080(String explain_path_txt_1920_1080) {
		this.explain_path_txt_1920_1080 = explain_path_txt_1920_1080;
	}

	public String getExplain_path_txt_1280_720() {
		return explain_path_txt_1280_720;
	}

	public void setExplain_path_txt_1280_720(String explain_path_txt_1280_720) {
		this.explain_path_txt_1280_720 = explain_path_txt_1280_720;
	}

	public String getExplain_path_txt_960_540() {
		return explain_path_txt_960_540;
	}

	public void setExplain_path_txt_960_540(String explain_path_txt_960_540) {
		this.explain_path_txt_960_540 = explain_path_txt_960_540;
	}

	public String getExplain_path_txt_800_480() {
		return explain_path_txt_800_480;
	}

	public void setExplain_path_txt_800_480(String explain_path_txt_800_480) {
		this.explain_path_txt_800_480 = explain_path_txt_800_480;
	}

	public String getPath_txt_1920_1080() {
		return path_txt_1920_1080;
	}

	public void setPath_txt_1920_1080(String path_txt_1920_1080) {
		this.path_txt_1920_1080 = path_txt_1920_1080;
	}

	public String getPath_txt_1280_720() {
		return path_txt_1280_720;
	}

	public void setPath_txt_1280_720(String path_txt_1280_720) {
		this.path_txt_1280_720 = path_txt_1280_720;
	}

	public String getPath_txt_960_540() {
		return path_txt_960_540;
	}

	public void setPath_txt_960_540(String path_txt_960_540) {
		this.path_txt_960_540 = path_txt_960_540;
	}

	public String getPath_txt_800_480() {
		return path_txt_800_480;
	}

	public void setPath_txt_800_480(String path_txt_800_480) {
		this.path_txt_800_480 = path_txt_800_480;
	}

}
