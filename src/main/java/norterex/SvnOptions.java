package norterex;

/**
 * Options handed through the SVN operations (checkout, switch, ref writing). The operations take
 * their settings from the repository's configuration; an instance stands for those defaults.
 */
public final class SvnOptions {
}
