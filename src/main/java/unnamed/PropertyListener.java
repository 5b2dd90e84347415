/*
 * A callback that receives a property's name and its new value.
 */
package unnamed;

public interface PropertyListener {

    void onValueChanged(String property, Object value);
}
