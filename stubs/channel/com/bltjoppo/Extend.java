// Stand-in for the channel SDK: only the members that are called.
package com.bltjoppo;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() { return INSTANCE; }

    /** The stand-in channel's number. */
    public int getChannelType() { return 9000; }
}
