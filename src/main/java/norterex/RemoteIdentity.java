package norterex;
public interface RemoteIdentity {}
