package jp.co.cyleza.view.wheel.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    // Values
    protected int minValue;
    protected int maxValue;
    protected int space = 1;

    // format
    protected String format;

    // suffix
    protected String unit;

    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param space space value
     * @param format
     * @param unit
     * @param itemResource the resource ID for a layout file containing a TextView to use when instantiating items views
     * @param itemTextResource the resource ID for a text view in the item layout
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, int space, String format, String unit, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.space = space;
        this.format = format;
        this.unit = unit;
    }

    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param space space value
     * @param unit
     * @param itemResource the resource ID for a layout file containing a TextView to use when instantiating items views
     * @param itemTextResource the resource ID for a text view in the item layout
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, int space, String unit, int itemResource, int itemTextResource) {
        // Passes a null format, so values are rendered with the plain int conversion.
        this(context, minValue, maxValue, space, null, unit, itemResource, itemTextResource);
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Values step from minValue by space: min 5, space 5 and index 2 give 15.
            int value = minValue + index * space;
            // format, when given, is a String.format pattern applied to the int, and unit is
            // appended after it: value 7 with unit "kg" gives "7kg".
            return ((format != null ? new StringBuilder().append(String.format(format, value)) : new StringBuilder().append(value)).append(unit)).toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Integer division drops a partial last step: min 0, max 10, space 3 gives 4 items (0, 3,
        // 6, 9). A space of zero throws ArithmeticException.
        return (maxValue - minValue) / space + 1;
    }
}
