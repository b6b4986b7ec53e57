// Stand-in for the unified pay SDK: opens the channel's pay app.
package com.b.a.a;

import android.content.Context;
import android.content.Intent;

public class b {

    private final Context context;

    private b(Context context) {
        this.context = context;
    }

    public static b ʻ(Context context) {
        return new b(context);
    }

    public void ʻ(c request) {
        context.startActivity(new Intent("com.b.a.a.PAY").putExtra("channel", request.ʼ).putExtra("data", request.ʻ));
    }
}
