/*
 * Compiles one rule text into a case-insensitive regex once, at construction. An @@ prefix is
 * removed first, so allow rules and block rules match URLs the same way.
 */
package unnamed;

import java.util.regex.Pattern;

// One URL rule of the ad block list (Adblock Plus syntax: ||, |, *, ^ and the third-party option).
public final class AdBlockRule
{

    public String pattern;
    Pattern regex;
    boolean thirdParty;

    AdBlockRule(String pattern, boolean thirdParty)
    {
        this.pattern = pattern;
        this.thirdParty = thirdParty;
        regex = Pattern.compile(toRegex(pattern.startsWith("@@") ? pattern.substring(2) : pattern), Pattern.CASE_INSENSITIVE);
    }

    static String toRegex(String text)
    {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int end = text.length();
        if(text.startsWith("||"))
        {
            sb.append("^[a-z][a-z0-9+.-]*://([^/?#]*\\.)?");
            start = 2;
        } else
        if(text.startsWith("|"))
        {
            sb.append('^');
            start = 1;
        }
        boolean anchoredEnd = end > start && text.charAt(end - 1) == '|';
        if(anchoredEnd)
            end--;
        for(int i = start; i < end; i++)
        {
            char c = text.charAt(i);
            if(c == '*')
                sb.append(".*");
            else
            if(c == '^')
                sb.append("(?:[^A-Za-z0-9_.%-]|$)");
            else
                sb.append(Pattern.quote(String.valueOf(c)));
        }
        if(anchoredEnd)
            sb.append('$');
        return sb.toString();
    }
}
