package config

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ColorGroupTest {

    @Test
    fun aGradientKeepsItsAngleAndColours() {
        // Type 2 is a gradient. The rgba alpha is kept apart from the hex: 255, 0, 16 becomes
        // "#FF0010" with alpha 0.5, and a plain hex gets alpha 1.
        val group = AppFlags.toColorGroup("linear-gradient(90deg, rgba(255, 0, 16, 0.5) 0%, #00FF00 100%)")!!

        assertEquals(2, group.type)
        assertEquals(90f, group.angle)
        assertEquals(listOf("#FF0010", "#00FF00"), group.items!!.map { it.hex })
        assertEquals(listOf(0.5f, 1f), group.items!!.map { it.alpha })
    }

    @Test
    fun aPlainColourIsSolidAndUnreadableDataGivesNothing() {
        // Type 1 is a solid colour; rgb(1, 2, 3) becomes "#010203".
        val group = AppFlags.backgroundGroup("rgb(1, 2, 3)")!!

        assertEquals(1, group.type)
        assertEquals("#010203", group.items!!.single().hex)
        // A channel above 255, a colour name or null gives null, not a colour.
        assertNull(AppFlags.textGroup("rgb(300, 0, 0)"))
        assertNull(AppFlags.textGroup("blue"))
        assertNull(AppFlags.textGroup(null))
    }
}
