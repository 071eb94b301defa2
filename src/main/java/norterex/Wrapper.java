package norterex;

/**
 * SimpleTitleBar passes its title bar panel and casts the result to JComponent.
 */
public abstract interface Wrapper
{
  public abstract Object wrap(Object paramObject);
}
