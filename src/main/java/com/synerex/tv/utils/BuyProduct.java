/*
 * Starts a purchase request tied to the device identifier. Each method builds a type code from
 * whether an IMEI is available and whether Global.Imei_AndroidID holds the text "null". It then
 * sends that identifier and code to background work: a DataAsyncTask command for two methods, and
 * ConnectionManager on a plain AsyncTask for the free product.
 */
package com.synerex.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.synerex.tv.data.DataAsyncTask;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.IData;

import java.util.ArrayList;

public class BuyProduct {
    public static void buyUseNganLuong(final Context context, int id) {
        int type_id_android = 0;
        if (!Utils.hasImei(context)) {
            type_id_android = 1;
        }
        // This check runs second, so it overrides the IMEI result: no IMEI plus a "null"
        // identifier gives 2, not 1.
        if (Global.Imei_AndroidID.equals("null")) {
            type_id_android = 2;
        }

        DataAsyncTask dataAsyncTask = new DataAsyncTask(context, 4);

        ArrayList<Object> params = new ArrayList<>();
        params.add(Global.Imei_AndroidID);
        params.add(type_id_android);
        dataAsyncTask.executeCommand(params);
    }

    public static void buyFreeProduct(final Context context, int id) {
        int type_id_android = 0;
        if (!Utils.hasImei(context)) {
            type_id_android = 1;
        }
        if (Global.Imei_AndroidID.equals("null")) {
            type_id_android = 2;
        }
        final ArrayList<Object> params = new ArrayList<>();
        params.add(Global.Imei_AndroidID);
        params.add(type_id_android);

        AsyncTask<Object, Void, Void> getConnManager = new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... obs) {
                ArrayList<Object> params1 = (ArrayList<Object>) obs[0];
                // Reads the list by position, so the add order above (identifier, then code) must
                // stay the same.
                ConnectionManager.registerFreeProduct((String) params1.get(0), (Integer) params1.get(1));
                return null;
            }
        };

        getConnManager.execute(params);
    }

    public static void buyUseMobileCard(Activity context, String type_card, String pin_card, String serial_card) {
        int type_id_android = 0;
        if (!Utils.hasImei(context)) {
            type_id_android = 1;
        }
        if (Global.Imei_AndroidID.equals("null")) {
            type_id_android = 2;
        }
        ArrayList<String> params = new ArrayList<>();
        params.add(type_card);
        params.add(pin_card);
        params.add(serial_card);
        params.add(String.valueOf(type_id_android));
        // The Activity is cast to IData, so a caller that does not implement it throws
        // ClassCastException here.
        DataAsyncTask dataAsyncTask = new DataAsyncTask(context, (IData) context, 5);
        dataAsyncTask.executeCommand(params);
    }
}
