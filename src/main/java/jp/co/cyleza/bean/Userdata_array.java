/*
 * Groups four user-related lists, for watched tickets, closedata, start entries and push alerts,
 * into one object. The constructor and setters store the list references as passed, without
 * copying, so a change made through a getter's returned list is seen by everyone holding this
 * object.
 */
package jp.co.cyleza.bean;

import java.util.ArrayList;

public class Userdata_array {
    private ArrayList<Watchdata> watchdata_array;
    private ArrayList<Closedata> closedata_array;
    private ArrayList<Startdata> startdata_array;
    private ArrayList<Pushalert> pushalert_array;

    /**
     * Arguments are stored in the order watch, close, start, push; a null list stays null, and the
     * getters then return null.
     */
    public Userdata_array(ArrayList<Watchdata> watchdata_array,
                          ArrayList<Closedata> closedata_array,
                          ArrayList<Startdata> startdata_array,
                          ArrayList<Pushalert> pushalert_array) {

        // Each assignment keeps the caller's list object, so the caller and this instance share
        // it.
        this.watchdata_array  = watchdata_array;
        this.closedata_array  = closedata_array;
        this.startdata_array  = startdata_array;
        this.pushalert_array  = pushalert_array;
    }

    public ArrayList<Watchdata> getWatchdata_array() {
        return watchdata_array;
    }

    public void setWatchdata_array(ArrayList<Watchdata> watchdata_array) {
        this.watchdata_array = watchdata_array;
    }

    public ArrayList<Closedata> getClosedata_array() {
        return closedata_array;
    }

    public void setClosedata_array(ArrayList<Closedata> closedata_array) {
        this.closedata_array = closedata_array;
    }

    public ArrayList<Startdata> getStartdata_array() {
        return startdata_array;
    }

    public void setStartdata_array(ArrayList<Startdata> startdata_array) {
        this.startdata_array = startdata_array;
    }

    public ArrayList<Pushalert> getPushalert_array() {
        return pushalert_array;
    }

    public void setPushalert_array(ArrayList<Pushalert> pushalert_array) {
        this.pushalert_array = pushalert_array;
    }
}
