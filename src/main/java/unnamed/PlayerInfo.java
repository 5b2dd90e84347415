package unnamed;

public class PlayerInfo {

    public String name;
    /**
     * Marked on the player's seat (see TableRenderer.drawMarker).
     */
    public int status;
}
