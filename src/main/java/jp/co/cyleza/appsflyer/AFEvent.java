/*
 * Names AppsFlyer events and their parameter keys as constants. The shared keys live in three
 * package-private interfaces. Each abstract event class adds its EVENT_NAME and implements the
 * interfaces whose keys that event carries, so its declaration shows which keys it takes. The
 * event classes serve only as holders of constants.
 */
package jp.co.cyleza.appsflyer;

public class AFEvent {
    /**
     * Interface fields are implicitly public static final; the interfaces themselves are
     * package-private, so only this package, such as AFTracker, can read the keys.
     */
    interface Base {
        static final String KEY_USER_ID = "user_id";
    }

    interface ClickAction {
        static final String ACTION_WORD = "action_word";
    }

    interface TicketInfo {
        static final String KEY_TICKET_ID = "ticket_id";
        static final String KEY_KOUEN_ID = "kouen_id";
        static final String KEY_PRICE = "ticket_price";
    }

    public abstract class Login implements Base {
        public static final String EVENT_NAME = "login_completion";
    }

    public abstract class Tutorial implements Base {
        public static final String EVENT_NAME = "tutorial_completion";
    }

    public abstract class PremiumTrial implements Base {
        public static final String EVENT_NAME = "7days_trial";
    }

    public abstract class Ranking implements Base {
        public static final String EVENT_NAME = "ranking";
    }

    public abstract class RecentlyHistory implements Base {
        public static final String EVENT_NAME = "recently_history";
    }

    public abstract class SearchHistory implements Base {
        public static final String EVENT_NAME = "search_history";
    }

    public abstract class Search implements Base, ClickAction {
        public static final String EVENT_NAME = "search";
    }

    public abstract class Category implements Base, ClickAction {
        public static final String EVENT_NAME = "ic_category";
    }

    public abstract class Special implements Base, ClickAction {
        public static final String EVENT_NAME = "special";
    }

    /**
     * Order and Watch carry the same ticket keys; AFTracker fills them the same way, and only the
     * event name differs.
     */
    public abstract class Order implements Base, TicketInfo {
        public static final String EVENT_NAME = "order_start";
    }

    // ウォッチ登録
    public abstract class Watch implements Base, TicketInfo {
        public static final String EVENT_NAME = "add_watch";
    }
}
