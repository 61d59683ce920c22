/*
 * Typed builder for PageHeader. build narrows the parent's result, which is always a PageHeader
 * because of the constructor reference passed up.
 */
package unnamed;

/** Builds a PageHeader; mergeFrom(PageHeader) appends its fields. */
public final class PageHeaderBuilder extends UnknownFieldBuilder {
    public PageHeaderBuilder() {
        super(PageHeader::new);
    }

    @Override
    public PageHeader build() {
        return (PageHeader) super.build();
    }
}
