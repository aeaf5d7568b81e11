package nc;

import android.os.Bundle;

/** Logs an analytics event with its parameters. */
public interface a_2 {
    void e(Bundle params);
}
