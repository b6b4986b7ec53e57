// Stand-in for the unified pay SDK's pay request.
package com.b.a.a;

// ʻ: the pay data, ʼ: the channel
public class c {
    public String ʻ;
    public String ʼ;
}
