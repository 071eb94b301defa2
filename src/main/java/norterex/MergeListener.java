/*
 * Receives MergeTask results twice: first the joined ranges and entry blocks, then the refined
 * blocks with their maps.
 */
package norterex;

import java.util.List;
import java.util.Map;

public interface MergeListener {

    void onMerged(List leftBlocks, List rightBlocks, List leftEntries, List rightEntries, MergeTask task);

    void onRefinedMerged(List leftBlocks, List rightBlocks, List leftEntries, List rightEntries, Map leftIndex, Map rightIndex, MergeTask task);

}
