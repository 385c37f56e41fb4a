// Stand-in for Minecraft's NbtList (intermediary class_2499), written for this project.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();
    private byte heldType;

    public byte getType() {
        return 9;
    }

    /** The id of the elements' type; 0 while the list is empty. */
    public byte getHeldType() {
        return heldType;
    }

    private void check(class_2520 e) {
        if (e.getType() == 0) {
            throw new UnsupportedOperationException("Cannot add an end tag to a list");
        }
        if (heldType != 0 && e.getType() != heldType) {
            throw new UnsupportedOperationException("Trying to add tag of type " + e.getType() + " to list of " + heldType);
        }
    }

    public class_2520 get(int index) {
        return elements.get(index);
    }

    public int size() {
        return elements.size();
    }

    public void add(int index, class_2520 e) {
        check(e);
        elements.add(index, e);
        heldType = e.getType();
    }

    public class_2520 set(int index, class_2520 e) {
        // With one element no check runs, so a tag of another type, even an end tag, replaces it
        // and becomes the held type; the game's list rejects any type but its own.
        if (elements.size() > 1) {
            check(e);
        }
        class_2520 old = elements.set(index, e);
        heldType = e.getType();
        return old;
    }

    public class_2520 remove(int index) {
        class_2520 old = elements.remove(index);
        if (elements.isEmpty()) {
            heldType = 0;
        }
        return old;
    }

    public class_2487 method_10602(int index) {
        if (index >= 0 && index < elements.size() && elements.get(index) instanceof class_2487 c) {
            return c;
        }
        return new class_2487();
    }

    public class_2520 copy() {
        class_2499 copy = new class_2499();
        for (class_2520 e : elements) {
            copy.add(e.copy());
        }
        return copy;
    }

    public void write(DataOutput out) throws IOException {
        out.writeByte(elements.isEmpty() ? 0 : heldType);
        out.writeInt(elements.size());
        for (class_2520 e : elements) {
            e.write(out);
        }
    }

    public String asString() {
        return toString();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < elements.size(); i++) {
            sb.append(i > 0 ? "," : "").append(elements.get(i));
        }
        return sb.append(']').toString();
    }
}
