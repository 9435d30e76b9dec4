/* Stand-in for the cling DLNA wrapper module, which no registry serves: its settings holder. */
package com.nesp.android.cling;

public class Config {
    public static String TEST_URL = "";
}
