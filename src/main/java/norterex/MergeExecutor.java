/*
 * Merge operations over paths, filters and repositories. Only mergeRepositories declares
 * DetailedException, and merge reports through a VisitListener.
 */
package norterex;

import java.util.EnumSet;
import java.util.List;

public interface MergeExecutor {
    boolean canMerge(FilePath path, CommitId2 commit);
    void merge(FilePath path, List items,
               List markers, EnumSet commits,
               String opA, String opB, String opC,
               boolean validate, boolean preview, Filter filter,
               VisitListener listener);
    void mergeFilters(Filter filterA, Filter filterB);
    void mergeRepositories(CommitRef commitA, CommitRef commitB,
                                  Filter filterA, Filter filterB) throws DetailedException;
}
