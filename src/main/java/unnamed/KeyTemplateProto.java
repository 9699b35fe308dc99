/*
 * Holds a key template's three fields with protobuf-style defaults: empty URL, empty bytes and the
 * TINK prefix. newBuilder hands a ProtoBuilder a fresh instance and a function that copies one
 * field by field.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.ByteString;

/** A key template message: key type URL, serialized key format and output prefix. */
public final class KeyTemplateProto {

    String typeUrl = "";
    ByteString value = ByteString.EMPTY;
    OutputPrefix outputPrefixType = OutputPrefix.TINK;

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new KeyTemplateProto(), m -> ((KeyTemplateProto) m).copy());
    }

    private KeyTemplateProto copy() {
        KeyTemplateProto c = new KeyTemplateProto();
        c.typeUrl = typeUrl;
        // The copy shares the ByteString, which is immutable.
        c.value = value;
        c.outputPrefixType = outputPrefixType;
        return c;
    }

    public void setTypeUrl(String typeUrl) {
        // getClass() throws NullPointerException on null, so a null argument is refused before the
        // field changes.
        typeUrl.getClass();
        this.typeUrl = typeUrl;
    }

    public void setValue(ByteString value) {
        value.getClass();
        this.value = value;
    }

    public void setOutputPrefixType(OutputPrefix outputPrefixType) {
        this.outputPrefixType = outputPrefixType;
    }
}
