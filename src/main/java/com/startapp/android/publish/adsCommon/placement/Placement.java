/*
 * Holds a placement's enabled flag and index, with a lookup that maps each of three fixed names to
 * its index 0, 1 or 2 and maps any other name to 2.
 */
package com.startapp.android.publish.adsCommon.placement;

import java.util.Arrays;
import java.util.List;

import unnamed.StringDecoder;

public final class Placement {
    public boolean enabled;
    public int index;

    private static final List<String> NAMES = Arrays.asList(StringDecoder.decode(""),
                                                            StringDecoder.decode(""),
                                                            StringDecoder.decode(""));

    public Placement() {
        // The default is enabled with index 2, the same index that an unknown name maps to.
        this(true, 2);
    }

    public Placement(boolean enabled, int index) {
        this.enabled = enabled;
        this.index = index;
    }

    // position of the name in NAMES, or 2 when the name is unknown
    public static int indexOfName(String name) {
        int index = NAMES.indexOf(name);
        return index != -1 ? index : 2;
    }
}
