/*
 * Chooses how a sub-message is parsed from its kind.
 */
package unnamed;

import java.io.IOException;

/**
 * A message parser, by kind: 27 PageSettings; 1 PageHeader, 2 PageEntry, 3 PageOptions, which
 * declare no fields and keep every field up to their end as unknown bytes.
 */
public final class FieldLayout {
    public final int kind;

    public FieldLayout(int kind) {
        this.kind = kind;
    }

    public ProtoMessage parse(CodedInput input, ExtensionLookup lookup) throws IOException {
        if (kind == 27) {
            // PageSettings reads its own fields from the input.
            return new PageSettings(input, lookup);
        }
        final ByteSequenceOutput bytes = new ByteSequenceOutput();
        final CodedOutput output = CodedOutput.newInstance(bytes, 64);
        // Parsing stops at the limit or at an end-group tag, and that end tag is not copied.
        for (int tag = input.readTag(); tag != 0 && (tag & 7) != 4; tag = input.readTag()) {
            input.copyField(tag, output);
        }
        output.flush();
        final ByteSequence fields = bytes.build();
        // Any kind other than 1, 2 or 27 gives PageOptions.
        return kind == 1 ? new PageHeader(fields) : kind == 2 ? new PageEntry(fields) : new PageOptions(fields);
    }
}
