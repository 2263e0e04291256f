package unnamed;

// Requests the privacy blocker lets through on some sites: per page domain (a node of this trie),
// the request domains allowed there (the node's rules).
public final class ExceptionRules extends DomainTrie
{

    public final void addException(String pageDomain, String requestDomain)
    {
        Node node = add(pageDomain);
        if(node.rules == null)
            node.rules = new DomainTrie();
        node.rules.addDomain(requestDomain);
    }
}
