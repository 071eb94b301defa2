package norterex;

/**
 * Returns repository information.
 */
final class RepositoryInfoProvider
  implements PreferencesStore
{
  /**
   * The session.
   */
  private final GlobalTextSettings session;

  /**
   * Creates a new instance of this class.
   *
   * @param pSession
   *   the session
   */
  public RepositoryInfoProvider(
    final GlobalTextSettings pSession )
  {
    super();
    if( pSession == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      session = pSession;
    }
  }

  @Override
	public Options getOptions()
  {
    // Both values are read from the session on every call, so replaced action settings are seen at
    // once.
    return session.getActionSettings().getOptions();
  }

  @Override
	public int getEditFlags()
  {
    return session.getActionSettings().getDepth();
  }
}
