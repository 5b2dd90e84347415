package unnamed;

/**
 * One seat of a table as the client shows it: its number, the name of the player seated there
 * (empty while free), the buy-in (amount), its sit-out, ready and move timer state, and the
 * engine's Player playing there (target, null outside a hand).
 */
public class BaseWidget
{
	public int number;
	public String playerName = "";
	public long amount;
	public boolean sitOut;
	private boolean sitOutEnabled;
	/** The player's status, marked on the seat (2 yellow, 3 red). */
	public int status;
	/** 0 free, 1 taken. */
	public int state;
	public boolean ready;
	public Entity target;
	public long lastActive;
	/** Time left on the seat's timer, in ms; it runs down while the timer runs. */
	public long remaining;
	private boolean timerRunning;
	public int position;
	public int scale;
	public int rotation;
	public boolean active;

	public BaseWidget(int number)
	{
		this.number = number;
	}

	/** A seat going to sit out: nothing but the sound. */
	public static void onSitOut()
	{
		SoundPlayer.play();
	}

	public void setSitOut(boolean sitOut)
	{
		this.sitOut = sitOut;
	}

	public boolean isSitOut()
	{
		return sitOut;
	}

	public void setSitOutEnabled(boolean enabled)
	{
		sitOutEnabled = enabled;
	}

	public boolean isSitOutEnabled()
	{
		return sitOutEnabled;
	}

	public void setPlayerStatus(int status)
	{
		this.status = status;
	}

	public void setSeatState(int state)
	{
		this.state = state;
	}

	public int getState()
	{
		return state;
	}

	public void setBuyin(long amount)
	{
		this.amount = amount;
	}

	public void setReady()
	{
		ready = true;
	}

	/** A new quorum: the player has to be ready again. */
	public void resetQuorum()
	{
		ready = false;
	}

	public void clearState()
	{
		ready = false;
		stopTimer();
		remaining = 0;
	}

	public void setTimer(long ms)
	{
		remaining = ms;
	}

	public void startTimer()
	{
		timerRunning = true;
		lastActive = System.currentTimeMillis();
	}

	public void stopTimer()
	{
		timerRunning = false;
	}

	/** Runs the timer down by the time since the last call. */
	public void runTimer()
	{
		long now = System.currentTimeMillis();
		if (timerRunning && remaining > 0)
			remaining = Math.max(0, remaining - (now - lastActive));
		lastActive = now;
	}

	public Entity getSession()
	{
		return target;
	}

	public void setSession(Entity session)
	{
		setTarget(session);
	}

	public void setTarget(Entity target)
	{
		this.target = target;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public void setScale(int scale)
	{
		this.scale = scale;
	}

	public void setRotation(int degrees)
	{
		this.rotation = degrees;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public void reset()
	{
		setTarget(null);
	}
}
