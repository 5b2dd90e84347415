package unnamed;

public class GameParam {

    public String name;
    public ParamValue value;
    public int type;

    public GameParam(String name, ParamValue value, int type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }
}
