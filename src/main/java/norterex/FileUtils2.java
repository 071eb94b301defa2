package norterex;
public class FileUtils2 {}
