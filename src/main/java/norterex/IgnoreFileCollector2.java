/*
 * Visits each entry of a two-tree walk, side 0 old and side 1 new, and records directories for
 * CommitOperation's main walk. The first list gets the parent of every .gitignore or
 * .gitattributes file. The second gets the parent directory of every external declared in a
 * top-level .gitsvnextmodules, in either version.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

class IgnoreFileCollector2 implements EntryVisitor {
    final List ignoreFiles;
    final List moduleFiles;
    final CommitOperation operation;

    IgnoreFileCollector2(CommitOperation operation, List ignoreFiles, List moduleFiles) {
        this.operation = operation;
        this.ignoreFiles = ignoreFiles;
        this.moduleFiles = moduleFiles;
    }

    public void visitEntry(RepoEntry entry) {
        EntryHalf oldEntry = entry.getSide(0);
        EntryHalf newEntry = entry.getSide(1);
        // The name is taken from whichever side has the entry, so added and deleted files both
        // count.
        String name = oldEntry.isMissing() ? newEntry.getName() : oldEntry.getName();
        if (".gitattributes".equals(name) || ".gitignore".equals(name)) {
            this.ignoreFiles.add(PathUtils.getParent(entry.getPath()));
        } else if (".gitsvnextmodules".equals(entry.getPath())) {
            CommitId2 oldId = oldEntry.getId();
            ExternalsParser parser;
            Iterator iterator;
            SubmoduleEntry ext;
            String dir;
            // Both versions are parsed, so added, removed and kept externals all mark their
            // parent; the list may hold the same directory more than once.
            if (oldId != null) {
                parser = new ExternalsParser();
                parser.parse(this.operation.repository.readBlob(oldId), this.operation.repository.getPathCache());
                iterator = parser.iterator();

                while (iterator.hasNext()) {
                    ext = (SubmoduleEntry) iterator.next();
                    dir = ext.getDirectory();
                    this.moduleFiles.add(PathUtils.getParent(dir));
                }
            }

            oldId = newEntry.getId();
            if (oldId != null) {
                parser = new ExternalsParser();
                parser.parse(this.operation.repository.readBlob(oldId), this.operation.repository.getPathCache());
                iterator = parser.iterator();

                while (iterator.hasNext()) {
                    ext = (SubmoduleEntry) iterator.next();
                    dir = ext.getDirectory();
                    this.moduleFiles.add(PathUtils.getParent(dir));
                }
            }
        }

    }

    public void visitDirEnd(RepoEntry entry) {
    }
}
