package norterex;

import java.util.List;

/**
 * Specifies how to enable or disable a component in a group.
 */
public interface Rule {
  /**
   * Enables or disables the target component.
   * @param enable whether the component should be enabled
   * @param disableCandidates a list of components to focus in case the focus is currently in a component that will
   * become disabled
   */
  void apply(boolean enable, List disableCandidates);

  /**
   * Gives this rule the chance to move the focus to its target.
   * @return <b>true</b> if this rule has handled it, <b>false</b> otherwise
   */
  boolean tryHandle();
}
