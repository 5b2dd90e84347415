package unnamed;

/**
 * The user (set by App from the "user" setting) and the screen.
 */
public final class Client {

    public static String playerName;
    static int screenWidth;

    public static int getScreenWidth() {
        return screenWidth;
    }
}
