package unnamed;

/**
 * The record store the program keeps its settings in.
 */
public final class Config {

    public static String storeName = Settings.store;
}
