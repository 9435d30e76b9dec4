/* Stand-in for the YunOS/Youku TV-helper SDK, which no registry serves: multiscreen init settings. */
package com.yunos.youku.multiscreen;

public class InitConfig {
    private boolean third;

    public InitConfig() {
    }

    public void setThird(boolean third) { this.third = third; }

    public boolean isThird() { return third; }
}
