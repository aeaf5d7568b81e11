package app.headers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;
import org.junit.Test;

public class HandshakeHeadersTest {

    @Test
    public void headersAreLookedUpWithoutRegardToCase() {
        // Keys match without regard to case. The later "UPGRADE" replaces the value stored under
        // "upgrade", but the first spelling stays as the key and iteration keeps insertion order.
        ValuedHeaders headers = new ValuedHeaders();
        headers.put("Sec-WebSocket-Accept", "s3pPLMBiTxaQ9kYGzzhZRbK+xOo=");
        headers.put("upgrade", "websocket");
        headers.put("UPGRADE", "WebSocket");

        assertTrue(headers.contains("sec-websocket-accept"));
        assertEquals("s3pPLMBiTxaQ9kYGzzhZRbK+xOo=", headers.get("SEC-WEBSOCKET-ACCEPT"));
        assertEquals("WebSocket", headers.get("Upgrade"));
        Iterator<String> keys = headers.keys();
        assertEquals("Sec-WebSocket-Accept", keys.next());
        assertEquals("upgrade", keys.next());
        assertFalse(keys.hasNext());
    }

    @Test
    public void anAbsentHeaderReadsEmptyAndTheStatusValueStaysNull() {
        ValuedHeaders headers = new ValuedHeaders();

        assertFalse(headers.contains("Connection"));
        // A missing header reads as an empty string, while getValue stays null until set.
        assertEquals("", headers.get("Connection"));
        assertNull(headers.getValue());
    }
}
