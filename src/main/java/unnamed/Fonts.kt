/*
 * Reads a font's weight range and picks the standard weights inside it. FontAxes walks the raw
 * OpenType bytes, and FontLoadResult pairs a font with its per-weight variants.
 */
package unnamed

import android.graphics.fonts.Font
import java.nio.ByteBuffer

/** A font the caller hands in: its bytes when it has them, and a builder of the font as it is. */
class FontSource(private val bytes: ByteBuffer?, private val font: Font.Builder) {
    fun buffer() = bytes

    fun builder() = font
}

object FontAxes {
    /**
     * The value is read unsigned and from an absolute position, so the buffer's position is left
     * unchanged.
     */
    private fun u16(font: ByteBuffer, at: Int) = font.getShort(at).toInt() and 0xFFFF

    /**
     * The first four bytes of the name, read big-endian, give the tag.
     */
    private fun tag(name: String) = ByteBuffer.wrap(name.toByteArray()).int

    // The wght axis's min..max from the font's fvar table, null without one. OpenType is big
    // endian: 12 header bytes, then 16-byte table records (tag, checksum, offset, length); fvar
    // gives its axes' offset, count and size; an axis is tag, then min, default, max as 16.16.
    fun weightRange(font: ByteBuffer): IntRange? {
        // Offset 4 of the header holds the table count.
        for (i in 0 until u16(font, 4)) {
            if (font.getInt(12 + 16 * i) != tag("fvar")) continue
            val fvar = font.getInt(12 + 16 * i + 8)
            // Within fvar, offset 4 is the axes' start, offset 8 their count and offset 10 each
            // axis's size.
            for (a in 0 until u16(font, fvar + 8)) {
                val axis = fvar + u16(font, fvar + 4) + a * u16(font, fvar + 10)
                // The shr 16 keeps the whole part of a 16.16 value, so 100.0 becomes 100. The
                // default at axis + 8 is skipped.
                if (font.getInt(axis) == tag("wght")) return IntRange(font.getInt(axis + 4) shr 16, font.getInt(axis + 12) shr 16)
            }
        }
        return null
    }

    // The standard weights 100, 200 ... 900 inside the range.
    fun weights(range: IntRange) = (100..900 step 100).filter { it in range }
}

/** The font to use and the variable fonts built for its weights (none for a static font). */
class FontLoadResult(val font: Font, val variableFonts: List<Font>)
