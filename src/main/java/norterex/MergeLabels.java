/*
 * Supplies the fixed English texts for the layout choices and the take-left and take-right block
 * actions: a label, for some a shorter form, and a description. Each text is a constant literal;
 * the one-letter methods and the short-label and tooltip methods return the same strings under
 * other names.
 */
package norterex;

public final class MergeLabels
{
  public static String allLabel()
  {
    return "All";
  }

  public static String allDescription() {
    return "Show the left, merge and right file.";
  }

  /**
   * MergeLayout builds its choices from its own label literals, so changing this text does not
   * rename LEFT_RIGHT_ABOVE_MERGE.
   */
  public static String leftRightAboveMergeLabel() {
    return "Left and Right Above Merge";
  }

  public static String mergeBelowLabel() {
    return "Merge Below";
  }

  public static String leftRightAboveMergeDescription() {
    return "Show the left and right files above the merge file.";
  }

  public static String leftMergeLabel() {
    return "Left and Merge";
  }

  /**
   * Shorter form of the left-and-merge label, also returned by g().
   */
  public static String leftPlusMergeLabel() {
    return "Left + Merge";
  }

  public static String leftMergeDescription() {
    return "Show the left and merge file.";
  }

  public static String mergeRightLabel() {
    return "Merge and Right";
  }

  public static String mergePlusRightLabel() {
    return "Merge + Right";
  }

  public static String mergeRightDescription() {
    return "Show the merge and right file.";
  }

  public static String takeLeftBlockLabel() {
    return "Take Left Block";
  }

  public static String takeLeftLabel() {
    return "Take Left";
  }

  /**
   * The long text for the block action, also returned by takeLeftTooltip.
   */
  public static String takeLeftBlockDescription() {
    return "Take the left block to the merge result. Depending on the left block, this will insert, replace or delete at the merge result.";
  }

  public static String takeRightBlockLabel()
  {
    return "Take Right Block";
  }

  public static String takeRightLabel() {
    return "Take Right";
  }

  public static String takeRightBlockDescription() {
    return "Take the right block to the merge result. Depending on the right block, this will insert, replace or delete at the merge result.";
  }

  // Short names for the texts above, in their order: a() is allLabel(), q() takeRightBlockDescription().
  public static String a() {
    return allLabel();
  }

  public static String b() {
    return allDescription();
  }

  public static String c() {
    return leftRightAboveMergeLabel();
  }

  public static String d() {
    return mergeBelowLabel();
  }

  public static String e() {
    return leftRightAboveMergeDescription();
  }

  public static String f() {
    return leftMergeLabel();
  }

  public static String g() {
    return leftPlusMergeLabel();
  }

  public static String h() {
    return leftMergeDescription();
  }

  public static String i() {
    return mergeRightLabel();
  }

  public static String j() {
    return mergePlusRightLabel();
  }

  public static String k() {
    return mergeRightDescription();
  }

  public static String l() {
    return takeLeftBlockLabel();
  }

  public static String m() {
    return takeLeftLabel();
  }

  public static String n() {
    return takeLeftBlockDescription();
  }

  public static String o() {
    return takeRightBlockLabel();
  }

  public static String p() {
    return takeRightLabel();
  }

  public static String q() {
    return takeRightBlockDescription();
  }

  /**
   * These four repeat the take-action texts: takeLeftShortLabel gives "Take Left", takeLeftTooltip
   * the long left description, and the right-side pair mirrors them.
   */
  public static String takeLeftShortLabel() {
    return takeLeftLabel();
  }

  public static String takeLeftTooltip() {
    return takeLeftBlockDescription();
  }

  public static String takeRightShortLabel() {
    return takeRightLabel();
  }

  public static String takeRightTooltip() {
    return takeRightBlockDescription();
  }
}
