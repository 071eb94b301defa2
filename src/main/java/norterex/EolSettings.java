/*
 * Collects the svn:eol-style and svn:mime-type assignments from a map of SVN auto-property rules
 * into an immutable list of PropertyEntry, each tied to its rule's pattern as a RepoPath.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * The svn:eol-style and svn:mime-type auto-properties of the SVN configuration, which become
 * lines of the root .gitattributes file.
 */
public final class EolSettings {

    /** No auto-properties. */
    public static final EolSettings DEFAULT = new EolSettings(Collections.<PropertyEntry>emptyList());

    @NotNull
    private final List<PropertyEntry> properties;

    public EolSettings(@NotNull List<PropertyEntry> properties) {
        // Copied before wrapping, so later changes to the caller's list don't show here.
        this.properties = Collections.unmodifiableList(new ArrayList<PropertyEntry>(properties));
    }

    /**
     * The EOL settings of SVN auto-property rules ("*.txt" to "svn:eol-style=native;svn:mime-type=text/plain").
     */
    @NotNull
    public static EolSettings fromAutoProperties(@NotNull java.util.Map<String, String> rules) {
        List<PropertyEntry> entries = new ArrayList<PropertyEntry>();
        for (java.util.Map.Entry<String, String> rule : rules.entrySet()) {
            // Each rule value splits at ';'; for "svn:eol-style=native;svn:keywords=Id" only the
            // first assignment is kept. Names and values are trimmed, an assignment without '='
            // gets an empty value, and entries follow the map's iteration order.
            for (String assignment : rule.getValue().split(";")) {
                int eq = assignment.indexOf('=');
                String name = (eq < 0 ? assignment : assignment.substring(0, eq)).trim();
                if ("svn:eol-style".equals(name) || "svn:mime-type".equals(name)) {
                    String value = eq < 0 ? "" : assignment.substring(eq + 1).trim();
                    entries.add(new PropertyEntry(new RepoPath(rule.getKey()), name, SVNPropertyValue.create(value)));
                }
            }
        }
        return new EolSettings(entries);
    }

    @NotNull
    public List<PropertyEntry> getProperties() {
        return properties;
    }
}
