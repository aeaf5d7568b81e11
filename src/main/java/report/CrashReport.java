package report;

import java.nio.charset.Charset;

/** A crash report. */
public final class CrashReport {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    private CrashReport() {
    }
}
