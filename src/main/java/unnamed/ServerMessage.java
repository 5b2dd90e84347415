package unnamed;

/**
 * A message to the server about the user's seat, sent with Dialogs.show like a move: type 1 is a
 * table message, messageCode what is asked (1007 sit out), argument its argument. build gives the
 * move data (Scene.encode) with the code as its type and the argument as its amount.
 */
public final class ServerMessage {

    public int type;
    public Long argument;
    public Integer messageCode;

    public byte[] build() {
        return Scene.encode(new Move(messageCode.intValue(), argument.longValue()));
    }
}
