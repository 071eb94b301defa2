package norterex;
public class ActionContext {}
