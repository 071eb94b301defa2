/*
 * Immutable record of how a graph node is drawn: the node, the start and end lanes it spans, and a
 * colour value; a null node is rejected.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class GraphSegment {
   private final GraphNode node;
   private final int startLane;
   private final int endLane;
   private final int color;

   public GraphSegment(@NotNull GraphNode node, int startLane, int endLane, int color) {
      if (node == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.node = node;
         this.startLane = startLane;
         this.endLane = endLane;
         this.color = color;
      }
   }

   public GraphNode getNode() {
      return this.node;
   }

   public int getStartLane() {
      return this.startLane;
   }

   public int getEndLane() {
      return this.endLane;
   }

   public int getColor() {
      return this.color;
   }
}
