/*
 * Collects changed files under one root directory as a map from root-relative FilePath to the
 * combined ChangeDepth. FileWatcherListener feeds events through addChange, FileWatcher reads them
 * with getChanges and drops them with clear or cancelPaths, and ChangeSetList counts users with
 * acquire and release. Every public method synchronizes on the set, so event threads and readers
 * share one consistent map.
 */
package norterex;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class ChangeSet {
    private static final Logger2 log = LoggerFactory.getLogger("sc.filewatcher.changes");

    private final Map changes;

    private final File root;

    private final boolean caseInsensitive;

    private final String rootPrefix;

    /**
     * Number of acquire calls not yet matched by release; ChangeSetList drops the set when release
     * brings it back to zero.
     */
    private int refCount;

    public ChangeSet(File root) {
        if (root == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.changes = new HashMap();
            this.root = root;
            // The file system is treated as case-insensitive when the lower-case and upper-case
            // spellings of the root resolve to the same file; root and event paths are then both
            // lowercased before prefix matching.
            caseInsensitive = FileUtils2.isSameFile(new File(root.getAbsolutePath().toLowerCase()), new File(root.getAbsolutePath().toUpperCase()), log);
            String normalized = normalizePath(root);
            if (this.caseInsensitive) {
                normalized = normalized.toLowerCase();
            }

            this.rootPrefix = normalized;
        }
    }

    public String toString() {
        return root.toString();
    }

    public synchronized Set getChanges() {
        Set entries = new HashSet();
        Iterator fileSetIterator = changes.keySet().iterator();

        while(fileSetIterator.hasNext()) {
            FilePath relativeFile = (FilePath)fileSetIterator.next();
            ChangeDepth changeType = (ChangeDepth) changes.get(relativeFile);
            entries.add(new ChangeEntry(relativeFile, changeType, root));
        }

        return entries;
    }

    public synchronized File getRootDirectory() {
        return root;
    }

    public synchronized void acquire() {
        ++refCount;
    }

    public synchronized boolean release() {
        --refCount;
        return refCount == 0;
    }

    public synchronized void clear() {
        changes.clear();
    }

    public synchronized void addChange(FileChangeEvent event) {
        File file = event.getFile();
        String filePath = normalizePath(file);
        if (caseInsensitive) {
            String oldFilePath = filePath;
            filePath = filePath.toLowerCase();
            // Offsets into filePath are taken from rootPrefix, so lowercasing must not change the
            // length.
            Assertions.assertTrue(filePath.length() == oldFilePath.length());
        }

        // Accepts only the root itself or paths inside it: for root /a/b, /a/b/c passes, while
        // /a/bc/x starts with the prefix but has 'c' where '/' is needed and is rejected.
        if (!filePath.startsWith(rootPrefix) || (filePath.length() > rootPrefix.length() && !rootPrefix.endsWith("/") && filePath.charAt(rootPrefix.length()) != '/')) {
            log.error("unexpected file " + file);
        } else {
            FilePath relativeFile = FilePath.of(PathStrings.toRelative(filePath.substring(rootPrefix.length())));
            ChangeDepth changeType = event.getDepth();
            // On the first change to a path the map holds null, which ChangeDepth.combine receives
            // as the earlier depth.
            ChangeDepth combinedChangeType = ChangeDepth.combine((ChangeDepth) changes.get(relativeFile), changeType);
            changes.put(relativeFile, combinedChangeType);
            if (log.isDebugEnabled()) {
                log.debug("Added modified " + relativeFile + " to changeset " + root + " (depth=" + combinedChangeType + ";was=" + changeType + ")");
            }

        }
    }

    /**
     * Removes every recorded path that is in relativeFiles or whose direct parent is; with {src},
     * keys src and src/a go but src/a/b stays, since only one parent level is checked.
     */
    public synchronized void cancelPaths(Set relativeFiles) {
        if (log.isDebugEnabled()) {
            log.debug("Going to cancel " + relativeFiles + " from changeset " + root);
        }

        // Iterates a copy of the keys because matching entries are removed from the map inside the
        // loop.
        Iterator fileSetIterator = (new HashSet(changes.keySet())).iterator();

        while(true) {
            FilePath relativeFile;
            do {
                if(!fileSetIterator.hasNext()) {
                    if(log.isDebugEnabled()) {
                        log.debug("Still keeping " + changes + " " + changes);
                    }

                    return;
                }

                relativeFile = (FilePath)fileSetIterator.next();
            } while(!relativeFiles.contains(relativeFile) && (relativeFile.getParent() == null || !relativeFiles.contains(relativeFile.getParent())));

            if(log.isDebugEnabled()) {
                log.debug("Cancelled directory " + relativeFile + " from changeset " + FilePath.EMPTY);
            }

            changes.remove(relativeFile);
        }
    }

    private static String normalizePath(File file) {
        return PathStrings.normalize(file.getAbsolutePath().replace(File.separatorChar, '/'));
    }
}
