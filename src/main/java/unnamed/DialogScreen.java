package unnamed;

/**
 * A screen or dialog that answers the server's responses to the requests made from it: a refused
 * one is shown in an error dialog with its message.
 */
public abstract class DialogScreen extends DialogPanel
{
	public void handle(EventResponse response)
	{
		MessageDialog error = new MessageDialog("_error", response.message == null ? "_refused" : response.message);
		error.leftKey = "_ok";
		ErrorDialog.showDialog(error);
	}
}
