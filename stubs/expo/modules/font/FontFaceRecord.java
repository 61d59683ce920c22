// Stand-in for Expo Font's FontFaceRecord (Expo modules need React Native's native parts): the
// weight and style asked of a font face, each null when not given.
package expo.modules.font;

public final class FontFaceRecord {
    public final Integer weight;
    public final String style;

    public FontFaceRecord(Integer weight, String style) {
        this.weight = weight;
        this.style = style;
    }
}
