/* Stand-in for the mtop SDK, which no registry serves: handle of a sent request. */
package mtopsdk.mtop.common;

public class ApiID {
    private volatile boolean cancelled;

    public boolean isCancelled() { return cancelled; }

    public void cancelApiCall() { cancelled = true; }
}
