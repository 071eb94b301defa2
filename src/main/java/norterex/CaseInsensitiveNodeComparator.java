/*
 * Orders tree nodes with folders ahead of everything else, then by short name ignoring case,
 * through one shared instance.
 */
package norterex;

import java.util.Comparator;

public class CaseInsensitiveNodeComparator implements Comparator {
         public static final CaseInsensitiveNodeComparator INSTANCE =
            new CaseInsensitiveNodeComparator();

         private CaseInsensitiveNodeComparator() {
         }

         public int compareNodes(RefName2 node1, RefName2 node2) {
            // Example: a folder "zeta" sorts before a non-folder "Alpha" because -1 < 0, while two
            // folders "b" and "A" tie on rank and fall back to names, putting "A" first.
            int t = CompareUtils2.compareInts(
               folderRank(node1),
               folderRank(node2)
            );
            return t != 0 ? t : node1.getShortName()
                    .compareToIgnoreCase(node2.getShortName());
         }

         private static int folderRank(RefName2 n1) {
            // folders first
            return n1.isFolder() ? -1 : 0;
         }

         /**
          * Raw comparator: arguments that are not RefName2 throw ClassCastException.
          */
         public int compare(Object o1, Object o2) {
            return compareNodes((RefName2)o1, (RefName2)o2);
         }
      }
