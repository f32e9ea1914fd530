/*
 * Holds the user's downloaded ticket data in static fields shared across the whole process: eight
 * slots for watch, close, start and push lists, their detail lists and a string-to-string count
 * map. Every accessor is synchronized on the class, so a reader sees a complete reference and
 * never one half-replaced by a concurrent setter or removeAll. Setters store the caller's
 * reference as is and getters hand that same reference back, so whoever fills a slot and whoever
 * reads it share one collection. Each slot is null until its setter runs and again after
 * removeAll.
 */
package jp.co.cyleza.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.cyleza.bean.Closealert_array;
import jp.co.cyleza.bean.Closedata;
import jp.co.cyleza.bean.Pushalert;
import jp.co.cyleza.bean.Startalert_array;
import jp.co.cyleza.bean.Startdata;
import jp.co.cyleza.bean.Ticket_array;
import jp.co.cyleza.bean.Watchdata;

public class UserDataUtil {

    /**
     * Every field below starts as null and stays null until its setter runs, so each caller of a
     * getter must handle a null result.
     */
    private static ArrayList<Ticket_array> watchlist;
    private static Map<String, String> watchdataCnt;
    private static ArrayList<Closealert_array> closelist;
    private static ArrayList<Startalert_array> startlist;
    private static ArrayList<Watchdata> watchdata;
    private static ArrayList<Closedata> closedata;
    private static ArrayList<Startdata> startdata;
    private static ArrayList<Pushalert> pushlist;

    /**
     * 取得データの全削除
     */
    synchronized public static void removeAll() {
        // Clearing every slot together means a later reader never mixes data from before the reset
        // with data from after it; each getter then returns null until fresh data is set.
        watchlist     = null;
        watchdataCnt  = null;
        closelist     = null;
        startlist     = null;
        watchdata     = null;
        closedata     = null;
        startdata     = null;
        pushlist      = null;
    }

    /**
     * The lock only covers handing over the reference; reading or changing the returned list
     * afterwards happens outside it, and changes are seen by every other holder of the same list.
     */
    synchronized public static ArrayList<Ticket_array> getWatchlist() {
        return watchlist;
    }

    synchronized public static void setWatchlist(ArrayList<Ticket_array> watchlist) {
        UserDataUtil.watchlist = watchlist;
    }

    synchronized public static ArrayList<Closealert_array> getCloselist() {
        return closelist;
    }

    synchronized public static void setCloselist(ArrayList<Closealert_array> closelist) {
        UserDataUtil.closelist = closelist;
    }

    synchronized public static ArrayList<Startalert_array> getStartlist() {
        return startlist;
    }

    synchronized public static void setStartlist(ArrayList<Startalert_array> startlist) {
        UserDataUtil.startlist = startlist;
    }

    synchronized public static ArrayList<Pushalert> getPushlist() {
        return pushlist;
    }

    synchronized public static void setPushlist(ArrayList<Pushalert> pushlist) {
        UserDataUtil.pushlist = pushlist;
    }

    synchronized public static ArrayList<Watchdata> getWatchdata() {
        return watchdata;
    }

    /**
     * Builds a new list of ticket ids, one for each Watchdata entry in stored order, so callers
     * can change the result without touching the stored data; e.g. two entries give a list of
     * their two ids, and a null slot gives an empty list rather than null.
     */
    synchronized public static List<String> getWatchdataList() {
        List<String> list = new ArrayList<>();
        // Calling the synchronized getter from inside this synchronized method is allowed because
        // the class lock is reentrant for the same thread.
        ArrayList<Watchdata> watchdata = getWatchdata();
        if (watchdata != null) {
            for (Watchdata value : watchdata) {
                list.add(value.getTicket_id());
            }
        }
        return list;
    }

    synchronized public static void setWatchdata(ArrayList<Watchdata> watchdata) {
        UserDataUtil.watchdata = watchdata;
    }

    synchronized public static Map<String, String> getWatchdataCnt() {
        return watchdataCnt;
    }

    synchronized public static void setWatchdataCnt(Map<String, String> watchdataCnt) {
        UserDataUtil.watchdataCnt = watchdataCnt;
    }

    synchronized public static ArrayList<Closedata> getClosedata() {
        return closedata;
    }

    synchronized public static void setClosedata(ArrayList<Closedata> closedata) {
        UserDataUtil.closedata = closedata;
    }

    synchronized public static ArrayList<Startdata> getStartdata() {
        return startdata;
    }

    synchronized public static void setStartdata(ArrayList<Startdata> startdata) {
        UserDataUtil.startdata = startdata;
    }

}
