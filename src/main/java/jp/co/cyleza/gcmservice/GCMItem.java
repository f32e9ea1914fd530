/*
 * Copies a push message's fields out of an Android Bundle into a Serializable holder. Most getters
 * turn a missing value into an empty string, but getArg1 returns the raw field and may give null.
 */
package jp.co.cyleza.gcmservice;

import android.os.Bundle;

import java.io.Serializable;

public class GCMItem implements Serializable {
    private String type;
    private String message; // メッセージ
    private String arg1;
    private String arg2;
    private String arg3;
    private String param;
    private String id;

    /**
     * Reads the keys t, message, arg1, arg2, arg3, p and id; a key that is absent leaves its field
     * null.
     */
    public GCMItem(Bundle data) {
        type = data.getString("t");
        message = data.getString("message");
        arg1 = data.getString("arg1");
        arg2 = data.getString("arg2");
        arg3 = data.getString("arg3");
        param = data.getString("p");
        id = data.getString("id");
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2 == null ? "" : arg2;
    }

    public String getArg3() {
        return arg3 == null ? "" : arg3;
    }

    public String getParam() {
        return param == null ? "" : param;
    }

    public String getId() {
        return id == null ? "" : id;
    }


    /**
     * The order is type, message, arg2, arg3, param. arg1 and id are left out, and no element is
     * null because each one comes from a null-safe getter.
     */
    public String[] getStringArray() {
        return new String[]{getType(), getMessage(), getArg2(), getArg3(), getParam()};
    }
}
