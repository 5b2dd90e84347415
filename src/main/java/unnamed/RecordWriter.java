package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds a stored record out of fields: each a tag byte, a length (short) and the bytes.
 */
public final class RecordWriter {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public static RecordWriter create() {
        return new RecordWriter();
    }

    public void writeField(int tag, byte[] data) {
        try {
            out.writeByte(tag);
            out.writeShort(data.length);
            out.write(data);
        } catch (IOException e) {
            // A byte array takes every write.
        }
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
