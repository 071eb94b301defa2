package norterex;

/**
 * Gives the root of a project tree.
 */
public interface ProjectTreeSource {

  ProjectGroup getRoot();
}
