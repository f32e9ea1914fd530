/*
 * Schedule bean with an added selection flag for a date list. Both constructors copy the venue id,
 * start time, weekday, prefecture, count and partner tag into the superclass. The one-argument
 * form starts unselected.
 */
package jp.co.cyleza.item;

import jp.co.cyleza.bean.BeanEventsScheduleItem;

/**
 * <pre>
 *
 * 日付リスト項目
 * 指定日付項目
 *
 * （beanより拡張）
 *
 * </pre>
 */

public class DateListItem extends BeanEventsScheduleItem {

    public boolean isSelected;

    public DateListItem(BeanEventsScheduleItem sItem){
        super(sItem.getKouen_id(), sItem.getStart_t(), sItem.getWeek(), sItem.getPref_id(),
                sItem.getCount_i(), sItem.getOfficial_partner_tag());
        isSelected = false;
    }
    
    public DateListItem(BeanEventsScheduleItem sItem, boolean selected){
        super(sItem.getKouen_id(), sItem.getStart_t(), sItem.getWeek(), sItem.getPref_id(),
                sItem.getCount_i(), sItem.getOfficial_partner_tag());
        isSelected = selected;
    }
}
