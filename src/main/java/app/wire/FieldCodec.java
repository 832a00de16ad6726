package app.wire;

/**
 * FieldCoding under the name the app.model messages use.
 */
public final class FieldCodec extends FieldCoding {
    private FieldCodec() {
    }
}
