package norterex;
public class ConfigHolder {}
