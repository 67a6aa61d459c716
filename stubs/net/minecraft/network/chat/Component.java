// Stand-in for Minecraft's Component (no registry serves Minecraft): literal or translated text,
// translated through Language with %s / %n$s arguments, nested components resolved, a missing key shown as is.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Minecraft's Component is an interface whose factories return MutableComponent; this stub is a
 * single final class.
 */
public final class Component {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String key;
    private final String text;
    private final Object[] args;

    private Component(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, null, args);
    }

    public static Component literal(String text) {
        return new Component(null, text, new Object[0]);
    }

    /** Colours are not drawn in this stand-in. */
    public Component withStyle(ChatFormatting style) {
        return this;
    }

    public String getString() {
        if (key == null) {
            return text;
        }
        String format = Language.getOrDefault(key);
        Matcher matcher = ARGUMENT.matcher(format);
        StringBuilder out = new StringBuilder();
        int next = 0;
        try {
            while (matcher.find()) {
                String replacement;
                if (matcher.group(2).equals("%")) {
                    replacement = "%";
                } else {
                    int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                    Object arg = args[index];
                    replacement = arg instanceof Component component ? component.getString() : String.valueOf(arg);
                }
                matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return key;
        }
        matcher.appendTail(out);
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
