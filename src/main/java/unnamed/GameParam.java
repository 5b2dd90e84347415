package unnamed;

public class GameParam {

    public String name;
    public ParamValue value;
    public int type;
    /**
     * Display strings: the title (a _key) and the value as text (set by GameDescriptor.parse).
     */
    public String title;
    public String text;

    public GameParam(String name, ParamValue value, int type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    /**
     * The parameter in its wire form (see GameDescriptor), as one stored record field.
     */
    public byte[] toBytes() {
        GameDescriptor d = new GameDescriptor();
        d.params = new GameParam[]{this};
        return d.toString().getBytes();
    }
}
