package unnamed;

public class PlayerInfo {

    public String name;
}
