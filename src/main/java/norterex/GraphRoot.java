/*
 * Named, immutable set of branch roots, ref or stash entries, that the graph can be limited to,
 * with ALL_ROOTS meaning no limit. Labels come from the roots' own labels via describe. serialize
 * and parse convert a root set to and from a tab-separated string of escaped URLs, with the empty
 * string standing for ALL_ROOTS and null passed through. equals uses both the label and the root
 * set, while removeDuplicates compares root sets only.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;

public final class GraphRoot
{
    private static final Logger2 LOG = LoggerFactory.getLogger("norterex.log.roots");
    /**
     * Serialized as the empty string, which parse maps back to this same instance.
     */
    public static final GraphRoot ALL_ROOTS = new GraphRoot("<All>", Collections.emptySet());

    private final String label;
    private final Set roots;

    public static GraphRoot fromRef(@NotNull RefName2 ref)
    {
        return ofRoot(new RefUri(ref));
    }

    public static GraphRoot ofRoot(@NotNull BranchItem2 root)
    {
        return new GraphRoot(root.getLabel(), Collections.singleton(root));
    }

    /**
     * The label is built from the sorted list, though describe sorts the labels by name once more.
     */
    public static GraphRoot ofRoots(Set roots)
    {
        List list = sortRoots(roots);
        return new GraphRoot(describe(list), roots);
    }

    /**
     * Keeps the first entry for each distinct root set in input order, even when a later duplicate
     * has another label; e.g. [A{x}, B{x}, C{y}] gives [A, C].
     */
    public static List removeDuplicates(List roots)
    {
        List ret = new ArrayList();
        label1:
        for (Iterator i = roots.iterator(); i.hasNext(); )
        {
            GraphRoot nextRoot = (GraphRoot) i.next();

            for (Iterator j = ret.iterator(); j.hasNext(); )
            {
                GraphRoot nextRet = (GraphRoot) j.next();

                if (nextRet.getRoots().equals(nextRoot.getRoots()))
                    continue label1;
            }

            ret.add(nextRoot);
        }

        return ret;
    }

    public static String serialize(GraphRoot root)
    {
        if (root == null)
            return null;
        if (root == ALL_ROOTS)
            return "";
        List list = sortRoots(root.roots);
        StringBuilder buffer = new StringBuilder();
        // Sorting by key makes the output independent of HashSet iteration order.
        for (Iterator i = list.iterator(); i.hasNext(); )
        {
            BranchItem2 next = (BranchItem2) i.next();
            String url;
            if (next instanceof RefUri)
                url = RefUri.toUri((RefUri) next);
            else if (next instanceof StashRoot)
                url = StashRoot.toUrl((StashRoot) next);
            else
                throw new AssertionFailure();
            if (buffer.length() > 0)
                buffer.append('\t');
            // Each URL is escaped here and unescaped per token in parse.
            buffer.append(Escaper.escape(url, false));
        }

        return buffer.toString();
    }

    public static GraphRoot parse(String str)
    {
        if (str == null)
            return null;
        if (str.length() == 0)
            return ALL_ROOTS;
        Set roots = new HashSet();
        // StringTokenizer skips empty tokens, so adjacent tabs add no root.
        StringTokenizer tokenizer = new StringTokenizer(str, "\t", false);
        while (tokenizer.hasMoreTokens())
        {
            String url = Escaper.unescape(tokenizer.nextToken());
            // The ref form is tried before the stash form; a token matching neither is logged and
            // dropped, so the result can hold fewer roots than tokens.
            RefUri branch = RefUri.parse(url);
            if (branch != null)
            {
                roots.add(branch);
                continue;
            }
            StashRoot stash = StashRoot.parse(url);
            if (stash != null)
            {
                roots.add(stash);
                continue;
            }
            LOG.warn((new StringBuilder()).append("Root '").append(url).append("' could not be processed.").toString());
        }

        // The label is rebuilt from the parsed roots, not read from the string.
        return ofRoots(roots);
    }

    public static String describe(List roots)
    {
        if (roots == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        List names = new ArrayList(roots.size());
        for (Iterator i = roots.iterator(); i.hasNext(); )
        {
            BranchItem2 branch = (BranchItem2) i.next();
            names.add(branch.getLabel());
        }

        Collections.sort(names, CompareUtils2.STRING_COMPARATOR);
        StringBuilder sb = new StringBuilder();
        // More than three names collapse to first and last, e.g. [a, b, c, d] gives "a, ..., d (4
        // branches)"; three or fewer go to Settings2.appendNames.
        if (names.size() > 3)
        {
            sb.append((String) CollectionUtil.getFirst(names));
            sb.append(", ..., ");
            sb.append((String) CollectionUtil.getLast(names));
            sb.append(" (");
            sb.append(names.size());
            sb.append(" branches)");
        } else
        {
            Settings2.appendNames(names, sb);
        }
        String s = sb.toString();
        if (s == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return s;
    }

    public static List sortRoots(Set roots)
    {
        ArrayList list = new ArrayList(roots);
        Collections.sort(list, new RootComparator());
        return list;
    }

    private GraphRoot(String label, @NotNull Set roots)
    {
        this.label = label;
        // Copied, so later changes to the caller's set do not reach this root.
        this.roots = new HashSet(roots);
    }

    @Override
    public int hashCode()
    {
        // XOR of the label and set hashes, matching equals, which compares the same two fields.
        int hash = 0;
        if (label != null)
            hash ^= label.hashCode();
        if (roots != null)
            hash ^= roots.hashCode();
        return hash;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null || obj.getClass() != getClass())
        {
            return false;
        } else
        {
            GraphRoot other = (GraphRoot) obj;
            return CompareUtils2.equalsNullSafe(roots, other.roots) &&
                    CompareUtils2.equalsNullSafe((Object) label, (Object) other.label);
        }
    }

    public String getLabel()
    {
        return label;
    }

    @NotNull
    public Set getRoots()
    {
        // Read-only view over the internal copy.
        Set set = Collections.unmodifiableSet(roots);
        if (set == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return set;
    }
}
