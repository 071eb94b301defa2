package norterex;

/**
 * Builds something from an input: SimpleTitleBar passes its title bar panel and casts the result
 * to JComponent; the docking and wizard panels build their component for a container.
 */
public abstract interface Wrapper<I, O>
{
  public abstract O wrap(I paramObject);
}
