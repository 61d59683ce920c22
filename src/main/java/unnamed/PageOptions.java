/*
 * Message with no declared fields, paired with PageOptionsBuilder. newBuilderForType supplies that
 * builder, and the inherited toBuilder seeds it with the prototype's bytes. That is why the static
 * toBuilder can cast its result to PageOptionsBuilder.
 */
package unnamed;

/**
 * Sub-message of PageSettings for its options (field 8); declares no fields.
 */
public final class PageOptions extends UnknownFieldMessage {
    public static final PageOptions DEFAULT_INSTANCE = new PageOptions(ByteSequence.EMPTY);
    public static final FieldLayout PARSER = new FieldLayout(3);

    public PageOptions(ByteSequence unknownFields) {
        super(unknownFields);
    }

    public static PageOptionsBuilder toBuilder(PageOptions prototype) {
        return (PageOptionsBuilder) prototype.toBuilder();
    }

    @Override
    public ProtoMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public UnknownFieldBuilder newBuilderForType() {
        return new PageOptionsBuilder();
    }
}
