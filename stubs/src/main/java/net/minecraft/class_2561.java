// Stand-in for Minecraft's Text (intermediary class_2561), written for this project.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text, new ArrayList<>(), class_2583.field_24360);
    }

    /** The literal text of this component alone (without siblings). */
    String getContent();

    class_2583 method_10866();

    List<class_2561> getSiblings();

    /** Content followed by every sibling's text, without styles. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getContent());
        for (class_2561 s : getSiblings()) {
            sb.append(s.getString());
        }
        return sb.toString();
    }

    default class_5250 method_27661() {
        return new class_5250(getContent(), new ArrayList<>(getSiblings()), method_10866());
    }

    /** Text.Serializer: text to and from the game's JSON form. */
    class class_2562 {
        private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

        public static String method_10867(class_2561 text) {
            return GSON.toJson(toTree(text));
        }

        private static JsonObject toTree(class_2561 text) {
            JsonObject o = new JsonObject();
            // Only the text, the six style fields and extra are written, while the game's
            // serializer also writes fonts, insertion text, click and hover events, and content
            // other than plain text.
            o.addProperty("text", text.getContent());
            class_2583 s = text.method_10866();
            if (s.color != null) {
                o.addProperty("color", s.color.getName());
            }
            if (s.bold != null) {
                o.addProperty("bold", s.bold);
            }
            if (s.italic != null) {
                o.addProperty("italic", s.italic);
            }
            if (s.underlined != null) {
                o.addProperty("underlined", s.underlined);
            }
            if (s.strikethrough != null) {
                o.addProperty("strikethrough", s.strikethrough);
            }
            if (s.obfuscated != null) {
                o.addProperty("obfuscated", s.obfuscated);
            }
            if (!text.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (class_2561 sib : text.getSiblings()) {
                    extra.add(toTree(sib));
                }
                o.add("extra", extra);
            }
            return o;
        }
    }
}
