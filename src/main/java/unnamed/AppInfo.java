package unnamed;

/**
 * The MIDlet's attributes, filled by RushOnRail from its manifest, and the
 * texts of the Credits screen.
 */
public final class AppInfo {

    public static String version;
    public static String vendor;
    public static String name;
    public static String smid;
    public static String stats;
    public static String iof;
    public static int smidNumber;

    public static String title = "Rush On Rail";
    public static String subtitle = "Race the ambulance to the hospital";
    public static String developer = "Dortavex";
}
