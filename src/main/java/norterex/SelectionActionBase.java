package norterex;
public abstract class SelectionActionBase {}
