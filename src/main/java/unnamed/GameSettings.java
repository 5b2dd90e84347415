/*
 * Holds a table's settings as a mutable object with no checks: betting mode, blinds, grace, bonus
 * and total time, and rake percent. BetManager reads it through these getters each time, so
 * changes show up at once, except the raise-limit choice fixed when BetManager is built. The
 * static Integer constants give shared boxed values for 0 to 10.
 */
package unnamed;

public final class GameSettings
{
	/**
	 * BetManager treats 0 as limited raises using the mode-0 amounts. raiseAction applies bets
	 * only for modes 0 and 1.
	 */
	private int bettingMode;
	public static final Integer TWO = new Integer(2);
	public static final Integer THREE = new Integer(3);
	public static final Integer FOUR = new Integer(4);
	public static final Integer FIVE = new Integer(5);
	public static final Integer SIX = new Integer(6);
	public static final Integer SEVEN = new Integer(7);
	public static final Integer EIGHT = new Integer(8);
	public static final Integer NINE = new Integer(9);
	public static final Integer TEN = new Integer(10);
	public static final Integer ZERO = new Integer(0);
	public static final Integer ONE = new Integer(1);
	private long bigBlind;
	private long smallBlind;
	/**
	 * Becomes BetManager.timeOffset in reset and is compared with the stack when an all-in amount
	 * is resolved.
	 */
	private long graceTime;
	private long bonusTime;
	private long totalTime;
	/**
	 * A whole percent, applied with integer division to the collected total.
	 */
	private int rakePercent;

	public final int getBettingMode() {
		return this.bettingMode;
	}

	public final void setBettingMode(final int bettingMode) {
		this.bettingMode = bettingMode;
	}

	public final long getBigBlind() {
		return this.bigBlind;
	}

	public final void setBigBlind(final long bigBlind) {
		this.bigBlind = bigBlind;
	}

	public final long getSmallBlind() {
		return this.smallBlind;
	}

	public final void setSmallBlind(final long smallBlind) {
		this.smallBlind = smallBlind;
	}

	public final long getGraceTime() {
		return this.graceTime;
	}

	public final void setGraceTime(final long graceTime) {
		this.graceTime = graceTime;
	}

	public final long getBonusTime() {
		return this.bonusTime;
	}

	public final void setBonusTime(final long bonusTime) {
		this.bonusTime = bonusTime;
	}

	public final int getRakePercent() {
		return this.rakePercent;
	}

	public final void setRakePercent(final int rakePercent) {
		this.rakePercent = rakePercent;
	}

	public final long getTotalTime() {
		return this.totalTime;
	}

	public final void setTotalTime(final long totalTime) {
		this.totalTime = totalTime;
	}
}
