package serialization;

/** Binds a key type URL to the function that parses keys of that type. */
public final class SerializationEntry {
    public final String typeUrl;
    public final KeyParser.ParsingFunction parser;

    public SerializationEntry(String typeUrl, KeyParser.ParsingFunction parser) {
        this.typeUrl = typeUrl;
        this.parser = parser;
    }
}
