package norterex;
public interface RepositoryOpener {}
