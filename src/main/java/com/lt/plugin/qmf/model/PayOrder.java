package com.lt.plugin.qmf.model;

import com.lt.plugin.IPluginModel;

public class PayOrder implements IPluginModel {

    public String appPayRequest;
}
