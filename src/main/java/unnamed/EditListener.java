package unnamed;

/**
 * Edits the value of a field (see EditDialog).
 */
public interface EditListener
{
	public void edit(Updatable field);
}
