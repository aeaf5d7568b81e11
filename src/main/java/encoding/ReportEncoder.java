package encoding;

import com.google.firebase.encoders.DataEncoder;

/** Encodes report objects to JSON text. */
public final class ReportEncoder {
    public final DataEncoder encoder;

    public ReportEncoder(DataEncoder encoder) {
        this.encoder = encoder;
    }
}
