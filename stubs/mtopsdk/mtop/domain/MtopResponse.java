/* Stand-in for the mtop SDK, which no registry serves: a response; with no mtop service every response is a no-network failure. */
package mtopsdk.mtop.domain;

import org.json.JSONObject;

public class MtopResponse {
    public boolean isApiSuccess() { return false; }

    public byte[] getBytedata() { return new byte[0]; }

    public JSONObject getDataJsonObject() { return new JSONObject(); }

    public boolean is41XResult() { return false; }

    public boolean isApiLockedResult() { return false; }

    public boolean isExpiredRequest() { return false; }

    public boolean isNetworkError() { return false; }

    public boolean isNoNetwork() { return true; }

    public boolean isMtopSdkError() { return false; }

    public boolean isSessionInvalid() { return false; }

    public boolean isMtopServerError() { return false; }
}
