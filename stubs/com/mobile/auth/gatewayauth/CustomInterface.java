/* Stand-in for the Aliyun one-click (number authentication) login SDK, which no registry serves: click callback of a custom view. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
