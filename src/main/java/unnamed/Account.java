package unnamed;

import java.util.Vector;

/**
 * The user's money as the server last told it: jag money and chips. Each change is passed to the
 * listeners as "totaljm" or "totalchips" with an Integer.
 */
public final class Account {

    private static final Vector listeners = new Vector();
    private static int jagMoney;
    private static int chips;

    public static void addListener(PropertyListener listener) {
        listeners.addElement(listener);
    }

    public static void removeListener(PropertyListener listener) {
        listeners.removeElement(listener);
    }

    public static int getJagMoney() {
        return jagMoney;
    }

    public static int getChips() {
        return chips;
    }

    public static void setTotals(int jagMoney, int chips) {
        if (jagMoney != Account.jagMoney)
            fire("totaljm", Account.jagMoney = jagMoney);
        if (chips != Account.chips)
            fire("totalchips", Account.chips = chips);
    }

    private static void fire(String property, int value) {
        for (int i = 0; i < listeners.size(); i++)
            ((PropertyListener) listeners.elementAt(i)).onValueChanged(property, new Integer(value));
    }
}
