/* Stand-in for the YunOS/Youku TV-helper SDK, which no registry serves: a cast target (none is ever found). */
package com.youku.multiscreen;

public class Client {
    private final String name;

    public Client(String name) { this.name = name; }

    public String getName() { return name; }

    @Override
    public String toString() { return String.valueOf(name); }
}
