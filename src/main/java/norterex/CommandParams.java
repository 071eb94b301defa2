package norterex;
public class CommandParams {}
