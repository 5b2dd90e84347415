package unnamed;

/**
 * The server's answer to one of the user's table requests: errorCode 1 is success; otherwise
 * message (a _key text) tells why.
 */
public final class EventResponse
{
	public int errorCode;
	public String message;
}
