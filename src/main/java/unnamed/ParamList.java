package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The parameters of a stored filter: the fields 1 of a RecordWriter record, each a parameter in
 * its wire form (GameParam.toBytes).
 */
public final class ParamList {

    public GameParam[] params = new GameParam[0];

    public void read(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        Vector v = new Vector();
        while (in.available() > 0) {
            int tag = in.readByte();
            byte[] field = new byte[in.readUnsignedShort()];
            in.readFully(field);
            if (tag == 1)
                v.addElement(GameDescriptor.parse(new String(field)).params[0]);
        }
        params = new GameParam[v.size()];
        v.copyInto(params);
    }
}
