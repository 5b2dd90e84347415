package unnamed;

/**
 * One seat of a table; player is null while the seat is free.
 */
public class PlaceInfo {

    public Integer number;
    public PlayerInfo player;
    public Boolean sitOut;
    /**
     * The player's session parameters at this seat, e.g. userBuyin.
     */
    public GameParam[] params;
}
