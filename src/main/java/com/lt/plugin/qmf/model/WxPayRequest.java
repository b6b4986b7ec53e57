/*
 * Input for wxPay. An empty appPayRequest is rejected with code 10.
 */
package com.lt.plugin.qmf.model;

import com.lt.plugin.IPluginModel;

public class WxPayRequest implements IPluginModel {

    public String appPayRequest;
}
