package unnamed;

import java.util.Arrays;
import java.util.Locale;

// A host name as its labels, read from the top-level label down: lastLabel() is the label to take next
// and parent() what is left after it, as DomainTrie walks names from the top-level domain.
public final class DomainName
{

    private final String[] labels;

    private DomainName(String[] labels)
    {
        this.labels = labels;
    }

    public static DomainName parse(String host)
    {
        if(host == null || host.isEmpty())
            return new DomainName(new String[0]);
        return new DomainName(host.split("\\.", -1));
    }

    // Lower case, without a trailing dot or empty labels.
    public DomainName normalize()
    {
        int n = 0;
        String[] out = new String[labels.length];
        for(String label : labels)
        {
            if(!label.isEmpty())
                out[n++] = label.toLowerCase(Locale.ROOT);
        }
        return new DomainName(Arrays.copyOf(out, n));
    }

    public String lastLabel()
    {
        return labels.length == 0 ? null : labels[labels.length - 1];
    }

    public int labelCount()
    {
        return labels.length;
    }

    public DomainName parent()
    {
        return new DomainName(Arrays.copyOf(labels, Math.max(0, labels.length - 1)));
    }
}
