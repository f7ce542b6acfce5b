package act_02;

/**
 * One stat slot of an actor: its type (the propTable id), the current value and the maximum.
 */
public class Property {

    short type;
    short value;
    short max;

    Property(int type, int value, int max) {
        this.type = (short) type;
        this.value = (short) value;
        this.max = (short) max;
    }

    /** Adds delta, kept within 0..max; returns the new value (0 means used up). */
    final int addClamped(int delta) {
        int v = value + delta;
        if (v > max) {
            v = max;
        }
        if (v < 0) {
            v = 0;
        }
        value = (short) v;
        return v;
    }
}
