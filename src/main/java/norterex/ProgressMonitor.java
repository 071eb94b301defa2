package norterex;
public interface ProgressMonitor {}
