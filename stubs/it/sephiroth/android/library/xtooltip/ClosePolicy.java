/* Stand-in for the xtooltip library, which no registry serves: when a tooltip closes. */
package it.sephiroth.android.library.xtooltip;

public class ClosePolicy {
    public static final ClosePolicy TOUCH_ANYWHERE_NO_CONSUME = new ClosePolicy(true, false);
    public static final ClosePolicy TOUCH_ANYWHERE_CONSUME = new ClosePolicy(true, true);
    public static final ClosePolicy TOUCH_NONE = new ClosePolicy(false, false);

    /**
     * Unlike xtooltip, this stub cannot tell inside from outside touches.
     */
    private final boolean anywhere;
    private final boolean consume;

    public ClosePolicy(boolean anywhere, boolean consume) {
        this.anywhere = anywhere;
        this.consume = consume;
    }

    public boolean anywhere() { return anywhere; }

    public boolean consume() { return consume; }
}
