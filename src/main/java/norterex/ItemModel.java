package norterex;
public abstract class ItemModel {}
