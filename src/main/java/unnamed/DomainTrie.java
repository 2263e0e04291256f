package unnamed;

import java.util.HashMap;
import java.util.Map;

// Domains kept by label from the top-level domain down; a listed domain also covers its subdomains.
public class DomainTrie
{

    public static class Node
    {

        public final Map<String, Node> children = new HashMap<>();
        public DomainTrie rules;
        boolean terminal;
    }

    public final Node root = new Node();

    public final Node add(String domain)
    {
        DomainName name = DomainName.parse(domain).normalize();
        Node node = root;
        while(name.labelCount() > 0)
        {
            String label = name.lastLabel();
            Node child = node.children.get(label);
            if(child == null)
            {
                child = new Node();
                node.children.put(label, child);
            }
            node = child;
            name = name.parent();
        }
        return node;
    }

    public final void addDomain(String domain)
    {
        add(domain).terminal = true;
    }

    // The node of the listed domain the name is or is under, null when it is under none.
    public final Node match(DomainName name)
    {
        Node node = root;
        while(name.labelCount() > 0)
        {
            node = node.children.get(name.lastLabel());
            if(node == null)
                return null;
            if(node.terminal)
                return node;
            name = name.parent();
        }
        return null;
    }
}
