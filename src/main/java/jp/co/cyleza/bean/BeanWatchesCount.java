/*
 * Wraps a list of WatchdataCount with a return code and message passed to BeanBasic.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;
import java.util.List;

public class BeanWatchesCount extends BeanBasic {
    /**
     * The constructor replaces this initial list with its argument, so a null argument makes
     * getWatch_count return null.
     */
    List<WatchdataCount> watch_count = new ArrayList<>();

    /**
     * The constructor requires an ArrayList, while setWatch_count accepts any List.
     */
    public BeanWatchesCount(String return_code, String return_message, ArrayList<WatchdataCount> watch_count) {
        super(return_code, return_message);
        this.watch_count = watch_count;
    }

    public List<WatchdataCount> getWatch_count() {
        return watch_count;
    }

    public void setWatch_count(List<WatchdataCount> watch_count) {
        this.watch_count = watch_count;
    }
}
