package unnamed;

/**
 * The project's own seeded generator (a 48-bit linear congruential one), so that the same seed
 * gives the same deck on every side of the game.
 */
public final class Random
{
	private long seed;

	public Random(long seed) {
		this.seed = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
	}

	/**
	 * A value from 0 to bound - 1.
	 */
	public int nextInt(int bound) {
		this.seed = (this.seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
		return (int) ((this.seed >>> 17) % bound);
	}
}
