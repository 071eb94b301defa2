package norterex;
public abstract class PerRepositoryCommand {}
