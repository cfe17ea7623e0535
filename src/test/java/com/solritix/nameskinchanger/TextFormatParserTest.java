/*
 * Checks how TextFormatParser.parseAmpersandFormatting turns & and § codes into styled text. Each
 * test parses one string, and pieces walks the result into runs of text with their style, so the
 * colour and the bold or italic flags of each run can be checked.
 */
package com.solritix.nameskinchanger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_2583;

import org.junit.jupiter.api.Test;

class TextFormatParserTest {
    private record Piece(String text, class_2583 style) {}

    private static List<Piece> pieces(String input) {
        List<Piece> out = new ArrayList<>();
        // Returning an empty Optional lets the visit go on to the end instead of stopping at the
        // first run.
        TextFormatParser.parseAmpersandFormatting(input).method_27658((style, s) -> {
            // Runs with no text, such as those between two adjacent codes, are left out.
            if (!s.isEmpty()) out.add(new Piece(s, style));
            return Optional.empty();
        }, class_2583.field_24360);
        return out;
    }

    @Test
    void coloursStylesResetAndHexApplyToTheTextAfterThem() {
        // &c gives 0xFF5555 and &l adds bold to that red. &r clears both. § and & each take a #
        // with six hex digits, and &a gives 0x55FF55.
        List<Piece> p = pieces("&cRed&lBold&rPlain\u00a7#00FF00x&#FF8800Hex&aGreen");
        assertEquals(List.of("Red", "Bold", "Plain", "x", "Hex", "Green"), p.stream().map(Piece::text).toList());
        assertEquals(0xFF5555, p.get(0).style().color());
        assertTrue(p.get(1).style().isBold());
        assertEquals(0xFF5555, p.get(1).style().color());
        assertNull(p.get(2).style().color());
        assertFalse(p.get(2).style().isBold());
        assertEquals(0x00FF00, p.get(3).style().color());
        assertEquals(0xFF8800, p.get(4).style().color());
        assertEquals(0x55FF55, p.get(5).style().color());
    }

    @Test
    void aColourCodeClearsStylesButAStyleKeepsTheColour() {
        List<Piece> p = pieces("&l&obold&9blue");
        assertTrue(p.get(0).style().isBold() && p.get(0).style().isItalic());
        assertFalse(p.get(1).style().isBold());
        assertEquals(0x5555FF, p.get(1).style().color());
    }

    @Test
    void unknownCodesShortHexAndATrailingSignStayAsText() {
        // &z is no code, &#12345 has only five digits and the last & has nothing after it, so all
        // three stay as literal text.
        class_2561 t = TextFormatParser.parseAmpersandFormatting("a&zb&#12345&");
        assertEquals("a&zb&#12345&", t.getString());
        assertEquals("", TextFormatParser.parseAmpersandFormatting("&c").getString());
    }
}
