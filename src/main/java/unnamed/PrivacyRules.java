package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// The privacy blocker's lists: block lists by name, which of them are on, the per-site exceptions,
// and the hosts already found blocked or allowed.
public final class PrivacyRules
{

    public final Map<String, DomainTrie> blockLists = new HashMap<>();
    public final Set<String> enabledLists = new HashSet<>();
    public ExceptionRules exceptions;
    public final Set<String> blockedHosts = Collections.synchronizedSet(new HashSet<String>());
    public final Set<String> allowedHosts = Collections.synchronizedSet(new HashSet<String>());
}
