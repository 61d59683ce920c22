/*
 * Typed builder for PageOptions; the cast in build holds because the parent always builds through
 * PageOptions::new.
 */
package unnamed;

/** Builds a PageOptions; mergeFrom(PageOptions) appends its fields. */
public final class PageOptionsBuilder extends UnknownFieldBuilder {
    public PageOptionsBuilder() {
        super(PageOptions::new);
    }

    @Override
    public PageOptions build() {
        return (PageOptions) super.build();
    }
}
