package unnamed;

/**
 * The program's log: debug, error and plain lines to the console.
 */
public class Logger
{
	private static Logger instance;
	/**
	 * Whether the screen takes taps (set by ErrorDialog).
	 */
	static boolean pointerEvents;

	public static boolean hasPointerEvents() {
		return pointerEvents;
	}

	public static Logger get() {
		if (instance == null) {
			instance = new Logger();
		}
		return instance;
	}

	public static Logger getInstance() {
		return get();
	}

	public void log(String message) {
		System.out.println(message);
	}

	public void debug(String message) {
		System.out.println("DEBUG " + message);
	}

	public void error(String message) {
		System.err.println("ERROR " + message);
	}
}
