package transport;

import com.google.android.datatransport.TransportScheduleCallback;

/** Told when an event was scheduled for sending; the exception is null on success. */
public interface ScheduleCallback extends TransportScheduleCallback {
}
