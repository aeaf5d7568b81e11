package report;

/** A binary image loaded in a crashed process: where it sits, its size, name and uuid. */
public final class BinaryImageInfo {
    public final long baseAddress;
    public final long size;
    public final String name;
    public final String uuid;

    private BinaryImageInfo(long baseAddress, long size, String name, String uuid) {
        this.baseAddress = baseAddress;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }

    public static final class Builder {
        public Long baseAddress;
        public Long size;
        public String name;
        public String uuid;

        public BinaryImageInfo build() {
            String missing = "";
            if (baseAddress == null) {
                missing += " baseAddress";
            }
            if (size == null) {
                missing += " size";
            }
            if (name == null) {
                missing += " name";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new BinaryImageInfo(baseAddress, size, name, uuid);
        }
    }
}
