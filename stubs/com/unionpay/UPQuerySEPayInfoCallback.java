// Stand-in for UnionPay's SDK.
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardCount, Bundle data);

    void onError(String seName, String seType, String errCode, String errDesc);
}
