/*
 * Interface for a selectable graph root, exposing a key, a display label and a name.
 */
package norterex;

public interface BranchItem2 {
    String getKey();

    String getLabel();

    String getName();
}
