package norterex;
public class WorkingCopy {}
