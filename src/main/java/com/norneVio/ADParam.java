/*
 * Holds one ad request's id, ad code and host-given values, plus a status that the agents move
 * through the ADItemStaus constants as the ad loads, opens and closes. Every status change is
 * logged with the id. The setters check no order, so the last call wins.
 */
package com.norneVio;

import com.libVigame.VigameLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One ad position: its id, the ad code and the host's values (x, y, width...). The agents report
 * the ad's progress through the status calls.
 */
public class ADParam implements Serializable {
    private static final String TAG = "ADParam";
    public static final int ADItemStaus_None = 0;
    public static final int ADItemStaus_LoadSuccess = 1;
    public static final int ADItemStaus_LoadFail = 2;
    public static final int ADItemStaus_Opened = 3;
    public static final int ADItemStaus_OpenFail = 4;
    public static final int ADItemStaus_Closed = 5;

    private final int id;
    private final String code;
    private final HashMap<String, String> values = new HashMap<>();
    private int status = ADItemStaus_None;

    /**
     * The entries are copied into this object's own map, so later changes to the caller's map do
     * not reach it; a null map throws.
     */
    public ADParam(int id, String code, Map<String, String> values) {
        this.id = id;
        this.code = code;
        this.values.putAll(values);
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    /**
     * A missing key yields "" rather than null, so callers can test its length or parse it without
     * a null check.
     */
    public String getValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public int getStatus() {
        return status;
    }

    private void setStatus(int status, String name) {
        this.status = status;
        VigameLog.i(TAG, name + " id=" + id);
    }

    public void setStatusLoadSuccess() {
        setStatus(ADItemStaus_LoadSuccess, "setStatusLoadSuccess");
    }

    public void setStatusLoadFail() {
        setStatus(ADItemStaus_LoadFail, "setStatusLoadFail");
    }

    public void setStatusClosed() {
        setStatus(ADItemStaus_Closed, "setStatusClosed");
    }

    public void openSuccess() {
        setStatus(ADItemStaus_Opened, "openSuccess");
    }

    public void openFail() {
        setStatus(ADItemStaus_OpenFail, "openFail");
    }

    /**
     * A click is only logged; the status stays as it was.
     */
    public void onClicked() {
        VigameLog.i(TAG, "onClicked id=" + id);
    }
}
