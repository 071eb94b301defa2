/*
 * Creates SSH credentials bound to the given value store, either directly or through a creator
 * that receives the owner's id and this factory. The creator's result is cast, so it must be
 * SshCredentials.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class SshCredentialsFactory
  implements CredentialsFactory
{
  private final ContextProvider owner;
  private final ValueStore context;

  public SshCredentialsFactory(
    ContextProvider owner,
    ValueStore context)
  {
    this.owner = owner;
    this.context = context;
  }

  @NotNull
  public SshCredentials create()
  {
    SshCredentials v = new SshCredentials(context);
    assert v != null;
    return v;
  }

  public SshCredentials create(@NotNull CredentialsCreator k)
  {
    assert k != null;
    return (SshCredentials)k.create(owner.getId(), this);
  }
}
