package unnamed;

/**
 * A table as the server describes it. Two TableInfos with the same id are the same table.
 * On the wire a table is the fields id, owner, name, running, players (one name a seat, empty
 * while free, joined by ',') and params (see GameDescriptor).
 */
public class TableInfo {

    public static final int FIELDS = 6;

    public Integer id;
    public String ownerName;
    public String name;
    public Integer seatCount;
    public Integer freeSeats;
    public boolean running;
    public PlaceInfo[] seats;
    public GameDescriptor params;
    /**
     * The seat the user holds at the open table, the blind timer before the last, and what the
     * table's requests are sent for (its id).
     */
    public Integer seatedPlace;
    public Long blindTime;
    public Object dialogOwner;
    /**
     * The ids of the open table's hand in play (party) and of the one before (null: none).
     */
    public Long partyId;
    public Long previousPartyId;

    public static TableInfo read(String[] f, int at) {
        TableInfo t = new TableInfo();
        t.id = Integer.valueOf(f[at]);
        t.ownerName = f[at + 1];
        t.name = f[at + 2];
        t.running = f[at + 3].equals("true");
        String[] players = Strings.split(f[at + 4], ',');
        t.seats = new PlaceInfo[players.length];
        int free = 0;
        for (int i = 0; i < players.length; i++) {
            t.seats[i] = new PlaceInfo();
            t.seats[i].number = new Integer(i);
            if (players[i].length() == 0) {
                free++;
            } else {
                t.seats[i].player = new PlayerInfo();
                t.seats[i].player.name = players[i];
            }
        }
        t.seatCount = new Integer(players.length);
        t.freeSeats = new Integer(free);
        t.params = GameDescriptor.parse(f[at + 5]);
        t.dialogOwner = t.id;
        return t;
    }

    public boolean equals(Object o) {
        return o instanceof TableInfo && ((TableInfo) o).id.equals(id);
    }

    public int hashCode() {
        return id.intValue();
    }
}
