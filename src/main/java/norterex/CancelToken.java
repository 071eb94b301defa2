package norterex;
public class CancelToken {}
