package jp.co.cyleza.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyleza.item.serializable.ClipSerializableItem;

/**
 * The clip list (tags the user clipped), kept in order as Gson JSON in the SharedPreferences file
 * "clip". Items are told apart by id.
 */
public class ClipUtils {

    private static final String PREF_NAME = "clip";
    private static final String KEY_CLIP_LIST = "clip_list";

    private ClipUtils() {
    }

    public static List<ClipSerializableItem> getClipItemList(Context context) {
        String json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_CLIP_LIST, null);
        List<ClipSerializableItem> list = json == null ? null
                : new Gson().<List<ClipSerializableItem>>fromJson(json, new TypeToken<ArrayList<ClipSerializableItem>>() {
                }.getType());
        return list != null ? list : new ArrayList<ClipSerializableItem>();
    }

    public static void setClipItemList(Context context, List<ClipSerializableItem> list) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_CLIP_LIST, new Gson().toJson(list)).commit();
    }

    /**
     * Adds the item at the end of the list.
     *
     * @return false when a clip with the same id is already there
     */
    public static boolean addClipItem(Context context, ClipSerializableItem item) {
        if (isAdded(context, item.id)) {
            return false;
        }
        List<ClipSerializableItem> list = getClipItemList(context);
        list.add(item);
        setClipItemList(context, list);
        return true;
    }

    public static boolean isAdded(Context context, String id) {
        for (ClipSerializableItem clip : getClipItemList(context)) {
            if (TextUtils.equals(clip.id, id)) {
                return true;
            }
        }
        return false;
    }

    public static void removeClipItem(Context context, ClipSerializableItem item) {
        List<ClipSerializableItem> items = new ArrayList<>();
        items.add(item);
        removeClipItems(context, items);
    }

    /**
     * Removes every clip whose id is the id of one of items.
     */
    public static void removeClipItems(Context context, List<ClipSerializableItem> items) {
        List<ClipSerializableItem> list = getClipItemList(context);
        for (Iterator<ClipSerializableItem> it = list.iterator(); it.hasNext(); ) {
            String id = it.next().id;
            for (ClipSerializableItem item : items) {
                if (TextUtils.equals(item.id, id)) {
                    it.remove();
                    break;
                }
            }
        }
        setClipItemList(context, list);
    }

    public static void removeAllClips(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
