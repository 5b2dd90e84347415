package unnamed;

/**
 * The lobby's table list columns (see TableListModel).
 */
public class LobbyTableListModel extends TableListModel {

    public LobbyTableListModel(TableListPanel owner) {
        super(owner);
    }
}
