package unnamed;

/**
 * A playing card: suit 0 to 3, rank 2 to 14 (ace high).
 */
public final class Card
{
	public int suit;
	public int rank;

	public static Card create(int suit, int rank) {
		Card card = new Card();
		card.suit = suit;
		card.rank = rank;
		return card;
	}
}
