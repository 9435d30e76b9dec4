package com.norbedex.english;

import com.norbedex.english.utils.net.Url;

/**
 * Build settings the code reads. DOORURL is the base of the app's web pages and DOMAIN the API
 * host that relative file paths are joined to; both follow the choose_env setting.
 */
public final class BuildConfig {
    public static final String DOORURL = Url_QQX.getHost();
    public static final String DOMAIN = Url.getHost();
}
