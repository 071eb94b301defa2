package norterex;
public abstract class SupportDialog {}
