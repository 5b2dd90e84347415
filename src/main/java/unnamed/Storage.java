/*
 * Keeps small byte values by string key in MIDP record stores, one store per name plus version,
 * each opened and closed within a single call. load and save both locate a record through find,
 * which compares the leading UTF key of each record. saveInt packs an int into four bytes and
 * stores it. Errors are logged and swallowed, so load then returns null, the same as for a missing
 * key.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Values kept by key in a MIDP record store (one per name and version); each record is the key
 * (UTF) followed by the value's bytes.
 */
public final class Storage {

    public static byte[] load(String store, String version, String key) {
        try {
            // Passing true creates the store on first use, so a load from a new store returns null
            // instead of failing.
            RecordStore rs = RecordStore.openRecordStore(store + version, true);
            try {
                int id = find(rs, key);
                if (id < 0)
                    return null;
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
                // This skips the key; the bytes that remain are the value, so available() gives
                // its length.
                in.readUTF();
                byte[] data = new byte[in.available()];
                in.readFully(data);
                return data;
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            App.logger.error("load " + key + ": " + e);
            return null;
        }
    }

    public static void save(String store, String version, String key, byte[] data) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store + version, true);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeUTF(key);
                out.write(data);
                byte[] record = bytes.toByteArray();
                int id = find(rs, key);
                // Replacing the record that find returns keeps one record per key. Adding it again
                // would leave duplicates, and find would keep matching the older one.
                if (id < 0)
                    rs.addRecord(record, 0, record.length);
                else
                    rs.setRecord(id, record, 0, record.length);
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            App.logger.error("save " + key + ": " + e);
        }
    }

    /**
     * Without overwrite a value already kept stays.
     */
    public static void saveInt(String store, String version, String key, int value, boolean overwrite) {
        // The int is stored big-endian, so 1 becomes 0,0,0,1; this is why Settings reads only the
        // last byte. The load call only checks whether a value already exists.
        if (overwrite || load(store, version, key) == null)
            save(store, version, key, new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }

    private static int find(RecordStore rs, String key) throws Exception {
        RecordEnumeration e = rs.enumerateRecords(null, null, false);
        try {
            while (e.hasNextElement()) {
                int id = e.nextRecordId();
                // Each record is read in full to compare keys, so a lookup costs one read per
                // stored value.
                if (new DataInputStream(new ByteArrayInputStream(rs.getRecord(id))).readUTF().equals(key))
                    return id;
            }
        } finally {
            e.destroy();
        }
        return -1;
    }
}
