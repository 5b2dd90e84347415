package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message to the server about the user's seat, sent with Dialogs.show like a move: type 1 is a
 * table message, messageCode what is asked (1007 sit out), seatId its argument. build gives the
 * move data: the code (2 bytes) and the argument (8 bytes), big-endian.
 */
public final class ServerMessage {

    public int type;
    public Long seatId;
    public Integer messageCode;

    public byte[] build() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeShort(messageCode.intValue());
            out.writeLong(seatId.longValue());
        } catch (IOException e) {
            // not from a byte array
        }
        return bytes.toByteArray();
    }
}
