package unnamed;

/**
 * Receives a widget's events: 2 dialog closed, 7 confirm, 8 cancel, 9 value changed, 10 fire on a
 * cell, 11 selection moved. widget is the sender, childWidget the part concerned.
 */
public interface ActionListener {

    void handleEvent(int eventType, Widget widget, Widget childWidget);
}
