/*
 * Exposes a fixed array as wheel items, showing each element as text.
 */
package jp.co.cyleza.view.wheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    // items
    private T items[];

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);

        //Сontains the items
        this.items = items;

        setTextSize(16);
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null, so with 3 items index 3 or -1 yields null; CharSequence
        // elements are returned as is, others through toString().
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
