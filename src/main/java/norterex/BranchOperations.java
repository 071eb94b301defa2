package norterex;
public interface BranchOperations {}
