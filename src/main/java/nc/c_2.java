package nc;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

/** Logs analytics events through another logger, one at a time. */
public final class c_2 implements a_2 {
    private final a_2 logger;
    public final TimeUnit unit;

    public c_2(a_2 logger, TimeUnit unit) {
        this.logger = logger;
        this.unit = unit;
    }

    @Override
    public synchronized void e(Bundle params) {
        logger.e(params);
    }
}
