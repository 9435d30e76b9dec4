/* Stand-in for the OkGo 2.x HTTP client, which no registry serves: POST request. */
package com.lzy.okgo.request;

public class PostRequest extends BaseBodyRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }
}
