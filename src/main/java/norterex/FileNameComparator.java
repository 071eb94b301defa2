/*
 * Orders files by name, comparing case-insensitively first and using case only to break ties;
 * FileTreeModel.listFiles sorts with it.
 */
package norterex;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {

    final FileTreeModel owner;

    FileNameComparator(FileTreeModel owner) {
        this.owner = owner;
    }

    public int compareFiles(File file1, File file2) {
        return TextCompare.compareIgnoringCaseThenCase(file1.getName(), file2.getName());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareFiles((File) o1, (File) o2);
    }
}
