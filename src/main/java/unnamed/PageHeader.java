/*
 * Message with no declared fields whose builder is the typed PageHeaderBuilder. newBuilderForType
 * makes that builder, and the inherited toBuilder copies a prototype's bytes into it. The static
 * toBuilder's cast therefore holds, because toBuilder always starts from newBuilderForType.
 */
package unnamed;

/**
 * Sub-message of PageSettings for its header and footer (fields 3 and 4); declares no fields.
 */
public final class PageHeader extends UnknownFieldMessage {
    public static final PageHeader DEFAULT_INSTANCE = new PageHeader(ByteSequence.EMPTY);
    public static final FieldLayout PARSER = new FieldLayout(1);

    public PageHeader(ByteSequence unknownFields) {
        super(unknownFields);
    }

    public static PageHeaderBuilder toBuilder(PageHeader prototype) {
        return (PageHeaderBuilder) prototype.toBuilder();
    }

    @Override
    public ProtoMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public UnknownFieldBuilder newBuilderForType() {
        return new PageHeaderBuilder();
    }
}
