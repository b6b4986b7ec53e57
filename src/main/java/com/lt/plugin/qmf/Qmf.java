/*
 * Turns a payment request from the plugin host into an order on the server's pay/qmf/ endpoint,
 * then hands the returned appPayRequest string to a channel launcher. Each channel reports back
 * its own way. wxPay waits for a package-scoped broadcast. aliPay parks its callback in a static
 * field that AlipayMiniProgramCallbackActivity drains through handleCallback. unionPay installs an
 * activity-result listener on the host PluginActivity. Every path ends in CallbackHelper with a
 * numeric code, where 0 means success, while seInfo and unionPayAppInstalled are standalone
 * queries to the UnionPay SDK.
 */
package com.lt.plugin.qmf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.lt.plugin.ApiResponse;
import com.lt.plugin.CallbackHelper;
import com.lt.plugin.PayPlugin;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginKit;
import com.lt.plugin.qmf.model.AliPayRequest;
import com.lt.plugin.qmf.model.PayOrder;
import com.lt.plugin.qmf.model.PayRequest;
import com.lt.plugin.qmf.model.UnionPayRequest;
import com.lt.plugin.qmf.model.WxPayRequest;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import org.json.JSONObject;

public class Qmf implements PayPlugin {

    /**
     * Kept so a repeated wxPay call can unregister the previous receiver, and cleared when a
     * broadcast arrives.
     */
    private BroadcastReceiver wxPayReceiver;
    /**
     * Static because the result arrives in another Activity with no reference to this instance. A
     * later aliPay call overwrites it.
     */
    private static PluginCallback pendingCallback;

    /**
     * Unmappable params give code 1. Otherwise the order fields are posted with a 15-second
     * timeout behind a loading dialog. A network failure or null response gives 60, a server error
     * gives 60 with message m, and an exception while building channel params gives 70.
     */
    public void pay(JSONObject params, final PluginActivity activity, final PluginCallback callback) {
        final PayRequest request = PluginKit.fromJson(params.toString(), PayRequest.class);
        if (request == null) {
            PluginKit.showError(activity, "缺少参数");
            CallbackHelper.sendResult(1, "缺少参数", callback);
            return;
        }

        String url = CallbackHelper.getApiUrl(activity, "pay/qmf/");
        final Dialog dialog = PluginKit.showLoading(activity, "处理中...");
        Ion.with(activity)
                .load(url)
                .setTimeout(15000)
                .setBodyParameter("id", "163767")
                .setBodyParameter("title", request.title)
                .setBodyParameter("orderid", request.orderid)
                .setBodyParameter("amount", String.valueOf(request.amount))
                .setBodyParameter("channel", String.valueOf(request.channel))
                .setBodyParameter("attach", request.attach)
                .as(new TypeToken<ApiResponse<PayOrder>>() {
                })
                .setCallback(new FutureCallback<ApiResponse<PayOrder>>() {
                    @Override
                    public void onCompleted(Exception e, ApiResponse<PayOrder> response) {
                        // Dismissed before any branch, so the dialog closes on every outcome.
                        dialog.dismiss();
                        if (e == null && response != null) {
                            if (response.e == 0 && response.d != null) {
                                try {
                                    JSONObject p = new JSONObject();
                                    // 云闪付需要 tn，其余渠道使用 appPayRequest
                                    String key = request.channel == 3 ? "tn" : "appPayRequest";
                                    // Example: channel 3 yields {"tn": …} for unionPay, and
                                    // channel 1 yields {"appPayRequest": …} for aliPay, matching
                                    // the field each request model reads.
                                    p.put(key, response.d.appPayRequest);
                                    if (request.channel == 0) {
                                        wxPay(p, activity, callback);
                                    } else if (request.channel == 1) {
                                        aliPay(p, activity, callback);
                                    } else if (request.channel == 3) {
                                        unionPay(p, activity, callback);
                                    }
                                } catch (Exception e1) {
                                    Toast.makeText(activity, "System Error", Toast.LENGTH_LONG).show();
                                    CallbackHelper.sendResult(70, "System Error", callback);
                                    e1.printStackTrace();
                                }
                            } else {
                                Toast.makeText(activity, response.m, Toast.LENGTH_LONG).show();
                                CallbackHelper.sendResult(60, response.m, callback);
                            }
                        } else {
                            Toast.makeText(activity, "网络错误，请重试！", Toast.LENGTH_LONG).show();
                            CallbackHelper.sendResult(60, "网络错误，请重试！", callback);
                        }
                    }
                });
    }

    /**
     * A missing or empty appPayRequest gives code 10. The receiver on <package>.WX_PAY_RESP is
     * registered before the payment starts, so the response broadcast must use exactly that
     * action.
     */
    public void wxPay(JSONObject params, final PluginActivity activity, final PluginCallback callback) {
        WxPayRequest request = PluginKit.fromJson(params.toString(), WxPayRequest.class);
        if (request == null || TextUtils.isEmpty(request.appPayRequest)) {
            PluginKit.showError(activity, "Missing Parameter appPayRequest");
            CallbackHelper.sendResult(10, "Missing Parameter appPayRequest", callback);
            return;
        }

        String action = activity.getPackageName() + ".WX_PAY_RESP";
        if (wxPayReceiver != null) activity.unregisterReceiver(wxPayReceiver);
        this.wxPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters itself on first delivery, so one payment yields one result.
                if (wxPayReceiver != null) {
                    activity.unregisterReceiver(wxPayReceiver);
                    wxPayReceiver = null;
                }
                boolean success = intent.getBooleanExtra("k_SUCCESS", false);
                // k_SUCCESS true gives 0, and false or absent gives 100. k_MESSAGE is passed on as
                // is and may be null.
                int code = success ? 0 : 100;
                CallbackHelper.sendResult(code, intent.getStringExtra("k_MESSAGE"), callback);
            }
        };
        PluginKit.registerReceiver(activity, wxPayReceiver, action);

        com.b.a.a.c pay = new com.b.a.a.c();
        // wxPay puts "01" in ʼ while aliPay puts "04". Both put the server's appPayRequest in ʻ.
        pay.ʼ = "01";
        pay.ʻ = request.appPayRequest;
        com.b.a.a.b.ʻ(activity).ʻ(pay);
    }

    /**
     * errCode "0000" sends success. Any other value sends code 1 with "errCode:errStr", for
     * example "6001:x", and a missing errCode becomes "null:…". pendingCallback is cleared either
     * way, so later calls return immediately.
     */
    static void handleCallback(Intent intent) {
        if (intent == null || pendingCallback == null) return;
        Uri uri = intent.getData();
        if (uri != null) {
            String errCode = uri.getQueryParameter("errCode");
            if ("0000".equals(errCode)) {
                CallbackHelper.sendSuccess("", pendingCallback);
            } else {
                errCode += ":" + uri.getQueryParameter("errStr");
                CallbackHelper.sendResult(1, errCode, pendingCallback);
            }
        }
        pendingCallback = null;
    }

    /**
     * Validation happens before pendingCallback is stored, so a rejected call leaves an earlier
     * pending callback in place.
     */
    public void aliPay(JSONObject params, final PluginActivity activity, final PluginCallback callback) {
        AliPayRequest request = PluginKit.fromJson(params.toString(), AliPayRequest.class);
        if (request == null || TextUtils.isEmpty(request.appPayRequest)) {
            PluginKit.showError(activity, "Missing Parameter appPayRequest");
            CallbackHelper.sendResult(10, "Missing Parameter appPayRequest", callback);
            return;
        }
        pendingCallback = callback;
        com.b.a.a.c pay = new com.b.a.a.c();
        pay.ʼ = "04";
        pay.ʻ = request.appPayRequest;
        com.b.a.a.b.ʻ(activity).ʻ(pay);
    }

    /**
     * An empty tn gives code 10. The listener is installed before the SDK starts and removes
     * itself on the first result.
     */
    public void unionPay(JSONObject params, final PluginActivity activity, final PluginCallback callback) {
        UnionPayRequest request = PluginKit.fromJson(params.toString(), UnionPayRequest.class);
        if (request == null || TextUtils.isEmpty(request.tn)) {
            PluginKit.showError(activity, "Missing Parameter tn");
            CallbackHelper.sendResult(10, "Missing Parameter tn", callback);
            return;
        }

        activity.setActivityResultListener(new PluginActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                activity.setActivityResultListener(null);
                if (data == null) {
                    return;
                }
                String payResult = data.getStringExtra("pay_result");
                if (payResult == null) {
                    return;
                }
                // Case-insensitive, so "SUCCESS" also gives 0. Any other value gives 1.
                int code = payResult.equalsIgnoreCase("success") ? 0 : 1;
                CallbackHelper.sendResult(code, "", callback);
            }
        });
        // A non-empty seType selects startSEPay with that type. Otherwise startPay runs with the
        // same tn.
        if (TextUtils.isEmpty(request.seType)) {
            UPPayAssistEx.startPay(activity, null, null, request.tn, "00");
        } else {
            UPPayAssistEx.startSEPay(activity, null, null, request.tn, "00", request.seType);
        }
    }

    /**
     * params are ignored. Only seType is returned, and errors come back as code 1 with
     * "errCode:errDesc".
     */
    public void seInfo(JSONObject params, final PluginActivity activity, final PluginCallback callback) {
        UPPayAssistEx.getSEPayInfo(activity, new UPQuerySEPayInfoCallback() {
            @Override
            public void onResult(String seName, String seType, int cardCount, Bundle data) {
                CallbackHelper.sendSuccess(PluginKit.mapBuilder(1)
                        .put("seType", seType)
                        .build(), callback);
            }

            @Override
            public void onError(String seName, String seType, String errCode, String errDesc) {
                CallbackHelper.sendResult(1, errCode + ":" + errDesc, callback);
            }
        });
    }

    /**
     * Always reports success, carrying {installed: boolean}.
     */
    public void unionPayAppInstalled(JSONObject params, final PluginActivity activity, final PluginCallback callback) {
        boolean installed = UPPayAssistEx.checkWalletInstalled(activity);
        CallbackHelper.sendSuccess(PluginKit.mapBuilder(1)
                .put("installed", installed)
                .build(), callback);
    }
}
