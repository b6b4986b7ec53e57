package com.lt.plugin.qmf.model;

import com.lt.plugin.IPluginModel;

public class AliPayRequest implements IPluginModel {

    public String appPayRequest;
}
