// Stand-in for Minecraft's AbstractNbtNumber (intermediary class_2514), written for this project.
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    public abstract Number numberValue();

    public long longValue() {
        Number n = numberValue();
        return n instanceof Double || n instanceof Float ? (long) Math.floor(n.doubleValue()) : n.longValue();
    }

    public int intValue() {
        Number n = numberValue();
        return n instanceof Double || n instanceof Float ? (int) Math.floor(n.doubleValue()) : n.intValue();
    }

    public short shortValue() {
        return (short) (intValue() & 0xFFFF);
    }

    public byte byteValue() {
        return (byte) (intValue() & 0xFF);
    }

    public double doubleValue() {
        return numberValue().doubleValue();
    }

    public float floatValue() {
        return numberValue().floatValue();
    }

    public class_2520 copy() {
        return this;
    }

    public boolean equals(Object o) {
        // Uses Number.equals, so NaN equals NaN and 0.0 differs from -0.0, while the game's float
        // and double tags compare their primitive values with ==.
        return o != null && o.getClass() == getClass() && numberValue().equals(((class_2514) o).numberValue());
    }

    public int hashCode() {
        return numberValue().hashCode();
    }

    public String toString() {
        return asString();
    }
}
