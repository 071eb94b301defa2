/*
 * Completes a typed prefix against path candidates supplied by a subclass. It matches both short
 * names and display names without regard to case, then returns the matches sorted.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class CommandCompleter implements Completer {
    protected CommandCompleter() {
    }

    public List complete(String line) {
        // A leading slash is dropped, so "/ed" matches the same entries as "ed".
        if (line.startsWith("/")) {
            line = line.substring(1);
        }

        line = line.toLowerCase();
        List list = new ArrayList();
        for (FilePath filePath : (Set<FilePath>) this.getCandidates()) {
            String name = PathUtil.toDisplayName(filePath.getName());
            if (name.toLowerCase().startsWith(line)) {
                list.add(name);
            }

            String displayName = filePath.getDisplayName();
            // The display name is added only when it differs from the short name, so one path does
            // not list the same text twice.
            if (displayName.toLowerCase().startsWith(line) && !name.equals(displayName)) {
                list.add(displayName);
            }
        }

        // Matches are ordered by the slash-free name filter first, and the string comparator then
        // breaks ties.
        Collections.sort(list, new ComparatorChain(new SimpleNameFilter(this), CompareUtils2.STRING_COMPARATOR));
        return list;
    }

    protected abstract Set getCandidates();
}
