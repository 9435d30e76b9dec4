/* Stand-in for the Aliyun player SDK, which no registry serves: a media given by URL. */
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public UrlSource() {
    }

    public String getUri() { return uri; }

    public void setUri(String uri) { this.uri = uri; }
}
