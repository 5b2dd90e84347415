/*
 * Holds a shuffled deck and the community cards dealt from it. reset builds a full deck and
 * shuffles it. Hole cards and then flop, turn and river come off the front, and only the community
 * deals are recorded in dealtCards. Dealing from an empty deck throws NoSuchElementException from
 * firstElement, so reset must come before dealing.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class Dealer
{
    /**
     * The next card to deal is at index 0.
     */
    private Vector deck;
    /**
     * getDealtCards returns this same Vector, so callers share it.
     */
    public Vector dealtCards;
    private Random random;

    public Dealer(final Random random) {
        this.dealtCards = new Vector();
        this.deck = new Vector();
        this.random = random;
    }

    public final Vector dealFlop() {
        final Vector vector = new Vector();
        for (int i = 0; i < 3; ++i) {
            this.dealtCards.addElement(this.deck.firstElement());
            vector.addElement(this.deck.firstElement());
            this.deck.removeElementAt(0);
        }
        return vector;
    }

    public final Vector dealTurn() {
        final Vector vector = new Vector();
        // The loop body runs exactly once.
        for (int i = 0; i <= 0; ++i) {
            this.dealtCards.addElement(this.deck.firstElement());
            vector.addElement(this.deck.firstElement());
            this.deck.removeElementAt(0);
        }
        return vector;
    }

    public final Vector dealRiver() {
        final Vector vector = new Vector();
        for (int i = 0; i <= 0; ++i) {
            this.dealtCards.addElement(this.deck.firstElement());
            vector.addElement(this.deck.firstElement());
            this.deck.removeElementAt(0);
        }
        return vector;
    }

    public final Vector getDealtCards() {
        return this.dealtCards;
    }

    /**
     * Builds the 52 cards in order, suits 0 to 3 and ranks 2 to 14. It then draws each card at a
     * random index from the cards left, which shuffles them. Any exception is printed and
     * swallowed, which can leave the deck partly filled.
     */
    public final void reset() {
        try {
            this.deck.removeAllElements();
            this.dealtCards.removeAllElements();
            final Vector vector = new Vector();
            for (int i = 0; i < 4; ++i) {
                for (int j = 2; j <= 14; ++j) {
                    vector.addElement(Card.create(i, j));
                }
            }
            for (int k = 0; k < 52; ++k) {
                final int nextInt = this.random.nextInt(vector.size());
                this.deck.addElement(vector.elementAt(nextInt));
                vector.removeElementAt(nextInt);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gives two cards to each player not in state 0, 3, 4 or 5, in list order. The table is keyed
     * by the Player object.
     */
    public final Hashtable dealHoleCards(final Game game) {

        final Player[] items = game.table.players.items;
        final Hashtable hashtable = new Hashtable();
        for (int i = 0; i < items.length; ++i) {
            switch (items[i].state) {
                case 0:
                case 3:
                case 4:
                case 5:
                    break;
                default:
                    final Vector hand = new Vector();
                    for (int j = 0; j < 2; ++j) {
                        hand.addElement(this.deck.firstElement());
                        this.deck.removeElementAt(0);
                    }
                    hashtable.put(items[i], hand);
                    break;
            }
        }
        return hashtable;
    }
}
