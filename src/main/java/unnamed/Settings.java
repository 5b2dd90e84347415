package unnamed;

/**
 * The user's on/off settings, kept by Storage in the record store named store: a setting is an
 * int, 0 for off.
 */
public final class Settings
{
	public static final String store = "settings";

	/**
	 * The setting key of this version, or otherwise while it is not stored; with create, otherwise
	 * is stored then.
	 */
	public static boolean isEnabled(String store, String version, String key, boolean otherwise, boolean create)
	{
		byte[] value = Storage.load(store, version, key);
		if (value == null && create)
			Storage.saveInt(store, version, key, otherwise ? 1 : 0, false);
		return value == null ? otherwise : value[value.length - 1] != 0;
	}
}
