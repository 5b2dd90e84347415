/*
 * Builds a Label with its font and alignment set in one call.
 */
package unnamed;

/**
 * Label factory.
 */
public final class Labels {

    public static Label create(String text, BitmapFont font, int align) {
        Label label = new Label(text);
        label.setFont(font);
        label.setAlign(align);
        return label;
    }
}
