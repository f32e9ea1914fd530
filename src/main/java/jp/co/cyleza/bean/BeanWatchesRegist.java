/*
 * Stores an ArrayList of Watchdata beside a return code and message passed to BeanBasic;
 * BeanWatchesDelete reuses it as its parent.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

public class BeanWatchesRegist extends BeanBasic {
    private ArrayList<Watchdata> watchdata_array;

    public BeanWatchesRegist(String return_code, String return_message, ArrayList<Watchdata> watchdata_array) {
        super(return_code, return_message);
        this.watchdata_array = watchdata_array;
    }

    /**
     * The accessors are named getWatchdata and setWatchdata rather than after the watchdata_array
     * field, and they return or replace the list itself.
     */
    public ArrayList<Watchdata> getWatchdata() {
        return watchdata_array;
    }

    public void setWatchdata(ArrayList<Watchdata> watchdata_array) {
        this.watchdata_array = watchdata_array;
    }
}
