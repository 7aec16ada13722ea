/*
 * Builds one public escaper chain at class load: a two-entry table escapes quotes and backslashes,
 * then EscapeTables.escapes is applied, then CharEscaper(0). The same initializer also assembles a
 * shell metacharacter table with its first-character set and key-length range, and an ordered list
 * of unescapers. All of these stay local to the block.
 */
package shell;

import j$.util.DesugarCollections;

import util.Maps;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public abstract class ShellEscaper {

    public static final EscaperChain escaper;

    static {
        Map<String, String> quoteEscapes = DesugarCollections.unmodifiableMap(Maps.hashMapOf("\"", "\\\"", "\\", "\\\\"));
        // Order matters, because each escaper in the chain sees the array in this sequence.
        Escaper[] escapers = {
                new MapEscaper(quoteEscapes),
                new MapEscaper(EscapeTables.escapes),
                new CharEscaper(0)
        };
        escaper = new EscaperChain(escapers);

        // shell metacharacters get a backslash, line breaks are dropped
        HashMap<String, String> shellEscapes = Maps.hashMapOf("|", "\\|", "&", "\\&");
        shellEscapes.put(";", "\\;");
        shellEscapes.put("<", "\\<");
        shellEscapes.put(">", "\\>");
        shellEscapes.put("(", "\\(");
        shellEscapes.put(")", "\\)");
        shellEscapes.put("$", "\\$");
        shellEscapes.put("`", "\\`");
        shellEscapes.put("\\", "\\\\");
        shellEscapes.put("\"", "\\\"");
        shellEscapes.put("'", "\\'");
        shellEscapes.put(" ", "\\ ");
        shellEscapes.put("\t", "\\\t");
        // "\r\n" is the only two-character key, and both line-break forms map to the empty string.
        shellEscapes.put("\r\n", "");
        shellEscapes.put("\n", "");
        shellEscapes.put("*", "\\*");
        shellEscapes.put("?", "\\?");
        shellEscapes.put("[", "\\[");
        shellEscapes.put("#", "\\#");
        shellEscapes.put("~", "\\~");
        shellEscapes.put("=", "\\=");
        shellEscapes.put("%", "\\%");
        Map<String, String> lookupMap = DesugarCollections.unmodifiableMap(shellEscapes);
        if (lookupMap == null) {
            throw new InvalidParameterException("lookupMap cannot be null");
        }
        // lookup table with first characters and shortest/longest key lengths; the result is not kept
        HashMap<String, String> lookup = new HashMap<>();
        BitSet prefixSet = new BitSet();
        int shortest = Integer.MAX_VALUE;
        int longest = 0;
        for (Map.Entry<String, String> entry : lookupMap.entrySet()) {
            lookup.put(entry.getKey().toString(), entry.getValue().toString());
            // charAt(0) needs non-empty keys; every key here has at least one character.
            prefixSet.set(entry.getKey().charAt(0));
            int length = entry.getKey().length();
            // With single-character keys plus "\r\n", the loop ends with shortest 1 and longest 2.
            if (length < shortest) {
                shortest = length;
            }
            if (length > longest) {
                longest = length;
            }
        }

        HashMap<String, String> unquoteMap = Maps.hashMapOf("\\\\", "\\", "\\\"", "\"");
        unquoteMap.put("\\'", "'");
        // A lone backslash maps to the empty string, unlike the longer "\\\\" key that keeps one
        // backslash.
        unquoteMap.put("\\", "");
        // The two CharEscapers come first, then the shared unescape table, then the quote map.
        Escaper[] unescapers = {
                new CharEscaper(1),
                new CharEscaper(2),
                new MapEscaper(EscapeTables.unescapes),
                new MapEscaper(DesugarCollections.unmodifiableMap(unquoteMap))
        };
        ArrayList<Escaper> unquote = new ArrayList<>();
        for (Escaper unescaper : unescapers) {
            if (unescaper != null) {
                unquote.add(unescaper);
            }
        }
    }
}
