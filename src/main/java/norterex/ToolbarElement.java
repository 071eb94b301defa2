/*
 * Persistable toolbar entry that reports its kind to an ItemVisitor.
 */
package norterex;

interface ToolbarElement extends Settings3 {
   void accept(ItemVisitor visitor);
}
