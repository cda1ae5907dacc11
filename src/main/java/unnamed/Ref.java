/*
 * Mutable, serializable holder of one value; toString gives "null" when empty.
 */
package unnamed;

import java.io.Serializable;

public final class Ref implements Serializable {
    public Object value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
