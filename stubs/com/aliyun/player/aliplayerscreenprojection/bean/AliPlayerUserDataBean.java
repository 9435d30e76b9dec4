/* Stand-in for the Aliyun screen-projection module, which no registry serves: what a player's user data stands for. */
package com.aliyun.player.aliplayerscreenprojection.bean;

public class AliPlayerUserDataBean {
    private String url;
    private boolean projectionLicenseEnable;

    public AliPlayerUserDataBean() {
    }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public boolean isProjectionLicenseEnable() { return projectionLicenseEnable; }

    public void setProjectionLicenseEnable(boolean b) { projectionLicenseEnable = b; }

    @Override
    public String toString() { return "{url=" + url + ", license=" + projectionLicenseEnable + "}"; }
}
