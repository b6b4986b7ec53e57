/*
 * Input for unionPay. tn is required, and a non-empty seType selects startSEPay.
 */
package com.lt.plugin.qmf.model;

import com.lt.plugin.IPluginModel;

public class UnionPayRequest implements IPluginModel {

    public String tn;
    public String seType;
}
