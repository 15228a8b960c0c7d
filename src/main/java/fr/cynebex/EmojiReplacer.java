/*
 * Turns text shortcuts in a message into single private-use Unicode characters in the U+E000
 * range. A static block fills an insertion-ordered map once, and replace walks that map in order,
 * substituting each key literally across the whole string. Because of this, the order of the put
 * calls decides which of two overlapping shortcuts wins.
 */
package fr.cynebex;

import java.util.LinkedHashMap;
import java.util.Map;

public class EmojiReplacer {

    /**
     * Must stay a LinkedHashMap, because replace depends on iterating keys in the order they were
     * put, and a HashMap would not keep that order.
     */
    private static final Map<String, String> EMOJI_MAP = new LinkedHashMap<>();

    static {
        EMOJI_MAP.put(":')", "\uE000");
        EMOJI_MAP.put(">:(", "\uE01D");
        EMOJI_MAP.put("</3", "\uE003");
        EMOJI_MAP.put("xD", "\uE004");
        EMOJI_MAP.put("XD", "\uE004");
        EMOJI_MAP.put("^^", "\uE000");
        EMOJI_MAP.put(":D", "\uE000");
        EMOJI_MAP.put(":)", "\uE000");
        EMOJI_MAP.put(":(", "\uE001");
        EMOJI_MAP.put(";)", "\uE01C");
        EMOJI_MAP.put(":ok:", "\uE00E");
        EMOJI_MAP.put(":o", "\uE005");
        EMOJI_MAP.put(":O", "\uE005");
        EMOJI_MAP.put(":*", "\uE006");
        EMOJI_MAP.put(":/", "\uE007");
        EMOJI_MAP.put("<3", "\uE008");
        EMOJI_MAP.put("B)", "\uE009");

        // Several aliases share one character, such as ":star:", ":stars:" and ":gg:", or
        // ":heart:" and "<3".
        EMOJI_MAP.put(":fire:", "\uE00A");
        EMOJI_MAP.put(":star:", "\uE00B");
        EMOJI_MAP.put(":stars:", "\uE00B");
        EMOJI_MAP.put(":music:", "\uE00C");
        EMOJI_MAP.put(":note:", "\uE00C");
        EMOJI_MAP.put(":notes:", "\uE00D");
        EMOJI_MAP.put(":skull:", "\uE002");
        EMOJI_MAP.put(":death:", "\uE002");
        EMOJI_MAP.put(":check:", "\uE00E");
        EMOJI_MAP.put(":yes:", "\uE00E");
        EMOJI_MAP.put(":no:", "\uE00F");
        EMOJI_MAP.put(":x:", "\uE00F");
        EMOJI_MAP.put(":snow:", "\uE010");
        EMOJI_MAP.put(":sun:", "\uE019");
        EMOJI_MAP.put(":cloud:", "\uE011");
        EMOJI_MAP.put(":flower:", "\uE012");
        EMOJI_MAP.put(":lightning:", "\uE013");
        EMOJI_MAP.put(":bolt:", "\uE013");
        EMOJI_MAP.put(":peace:", "\uE014");
        EMOJI_MAP.put(":heart:", "\uE008");
        EMOJI_MAP.put(":love:", "\uE021");
        EMOJI_MAP.put(":diamond:", "\uE015");
        EMOJI_MAP.put(":sword:", "\uE016");
        EMOJI_MAP.put(":shield:", "\uE017");
        EMOJI_MAP.put(":arrow:", "\uE018");
        EMOJI_MAP.put(":smile:", "\uE000");
        EMOJI_MAP.put(":sad:", "\uE001");
        EMOJI_MAP.put(":cool:", "\uE009");
        EMOJI_MAP.put(":rage:", "\uE01D");
        EMOJI_MAP.put(":gg:", "\uE00B");
        EMOJI_MAP.put(":lol:", "\uE004");
        EMOJI_MAP.put(":thumbsup:", "\uE01A");
        EMOJI_MAP.put(":+1:", "\uE01A");
        EMOJI_MAP.put(":thumbsdown:", "\uE01B");
        EMOJI_MAP.put(":-1:", "\uE01B");
        EMOJI_MAP.put(":wink:", "\uE01C");
        EMOJI_MAP.put(":angry:", "\uE01D");
        EMOJI_MAP.put(":sleep:", "\uE01E");
        EMOJI_MAP.put(":zzz:", "\uE01E");
        EMOJI_MAP.put(":party:", "\uE01F");
        EMOJI_MAP.put(":wave:", "\uE020");
        EMOJI_MAP.put(":heart_eyes:", "\uE021");
        EMOJI_MAP.put(":thinking:", "\uE022");
        EMOJI_MAP.put(":think:", "\uE022");
        EMOJI_MAP.put(":clap:", "\uE023");
        EMOJI_MAP.put(":muscle:", "\uE024");
        EMOJI_MAP.put(":strong:", "\uE024");
        EMOJI_MAP.put(":blush:", "\uE025");
    }

    public static String replace(String message) {
        String result = message;
        for (Map.Entry<String, String> entry : EMOJI_MAP.entrySet()) {
            // String.replace is literal rather than regex, so "^^" and ":*" need no escaping, and
            // every occurrence of a key is replaced. A null message throws NullPointerException on
            // the first entry.
            result = result.replace(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
