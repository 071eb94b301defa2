package norterex;
public class ChangesModel {}
