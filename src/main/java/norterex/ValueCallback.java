/*
 * Callback interface that receives one untyped value through accept.
 */
package norterex;

public abstract interface ValueCallback
{
  public abstract void accept(Object paramObject);
}
