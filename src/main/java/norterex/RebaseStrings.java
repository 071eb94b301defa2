/*
 * Rebase texts; getTitle and getText both give the name "Rebase" passed through
 * DialogStrings.withEllipsis.
 */
package norterex;

public final class RebaseStrings {
   public static String getTitle() {
      return DialogStrings.withEllipsis(getName());
   }

   public static String getName() {
      return "Rebase";
   }

   public static String getDescription() {
      return "Rebase a range of commits from another branch to the current branch.";
   }

   public static String getText() {
      return getTitle();
   }
}
