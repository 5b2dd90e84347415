package unnamed;

/**
 * A field that shows the value an EditDialog has just confirmed.
 */
public interface Updatable
{
	public void updateLabel();
}
