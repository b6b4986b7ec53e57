// Stand-in for UnionPay's SDK: the wallet answers "pay_result" as an activity result.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;
import java.util.Locale;

public class UPPayAssistEx {

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        startSEPay(activity, spId, sysProvider, tn, mode, null);
    }

    public static void startSEPay(Activity activity, String spId, String sysProvider, String tn, String mode, String seType) {
        activity.startActivityForResult(new Intent().setClassName("com.unionpay", "com.unionpay.uppay.PayActivity")
                .putExtra("tn", tn).putExtra("mode", mode).putExtra("seType", seType), 10);
    }

    public static boolean checkWalletInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.unionpay", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        int se = Arrays.asList("samsung", "huawei", "xiaomi").indexOf(Build.MANUFACTURER.toLowerCase(Locale.ROOT));
        if (se < 0) callback.onError(null, null, "01", "No SE pay on " + Build.MANUFACTURER);
        else callback.onResult(new String[]{"Samsung Pay", "Huawei Pay", "Mi Pay"}[se], new String[]{"02", "04", "25"}[se], 0, null);
    }
}
