package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DisplayNames {

   /**
    * Maps 'display names' for the given tasks to the <code>names</code> map.
    * <p/>
    * Each task can be drawn uniquely by this 'nice name' which is derived
    * from the task file and its directory (implied by order).
    *
    * @param tasks Task collection.
    * @param names Map to store short 'nice name'.
    * @param paths Map to store absolute paths.
    */
   public static void mapDisplayNames(final @NotNull Collection tasks, final @NotNull Map names, final @NotNull Map paths) {
      // The tasks collection must hold only FileTask instances; both loops cast to it.
      final PathNormalizer normalizer = PathNormalizer.getInstance();
      final List<FileTask> taskList = new ArrayList<FileTask>(tasks);
      // A sorted copy fixes the processing order and leaves the caller's collection untouched.
      Collections.sort(taskList, new MetaComparator());

      for (final FileTask task : taskList) {
         // A file name shared with any other task, even in another directory, yields null. Such a
         // task is named by its normalized absolute path and gets no paths entry. E.g. a/x.txt and
         // b/x.txt get paths, while a lone y.txt gets "y.txt".
         final String name = uniqueName(task, tasks);
         final String path = normalizer.normalize(task.getFile().getAbsolutePath());
         if (name != null) {
            names.put(task, name);
            paths.put(task, path);
         }
         else {
            names.put(task, path);
         }
      }
   }

   private static String uniqueName(final FileTask task, final Collection tasks) {
      final File file = task.getFile();
      final String fileName = file.getName();
      // A file with an empty name, such as a root, is named by its path.
      String name = fileName.length() == 0 ? file.getPath() : fileName;
      for (final FileTask task2 : (Collection<FileTask>)tasks) {
         if (task2 != task && CompareUtils2.equalsNullSafe(name, task2.getFile().getName())) {
            // another file name found that is equal to the one of the current task
            return null;
         }
      }

      // only one file with that name present
      return name;
   }

}
