/*
 * Has the same shape as BeanWatchesRegist, whose constructor it calls unchanged; its Watchdata
 * list is reached through getWatchdata and setWatchdata.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

public class BeanWatchesDelete extends BeanWatchesRegist {

    public BeanWatchesDelete(String return_code, String return_message, ArrayList<Watchdata> watchdata_array) {

        super(return_code, return_message, watchdata_array);

    }
}
