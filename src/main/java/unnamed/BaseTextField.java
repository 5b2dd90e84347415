package unnamed;

/**
 * A line of text placed in a container (a Grid) that holds its value beside it.
 */
public class BaseTextField extends Label
{
	public Widget container;

	public BaseTextField(String text)
	{
		super(text);
	}
}
