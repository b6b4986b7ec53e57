/*
 * Order fields that pay posts to the server, plus the channel selecting the launcher.
 */
package com.lt.plugin.qmf.model;

import com.lt.plugin.IPluginModel;

public class PayRequest implements IPluginModel {

    // 支付渠道：0-微信，1-支付宝，3-云闪付
    public int channel;
    public String title;
    public String orderid;
    public float amount;
    public String attach;
}
