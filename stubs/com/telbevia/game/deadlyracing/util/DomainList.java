// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.util;

import java.util.ArrayList;
import java.util.Arrays;

public class DomainList extends ArrayList<String> {

    public DomainList(String[] domains) {
        super(Arrays.asList(domains));
    }
}
