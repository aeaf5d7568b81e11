package e1

import androidx.compose.ui.Alignment

/**
 * Alignments of a child in a box: e the centre, f the centre of the end edge.
 */
interface a_2 {
    companion object a_3 {
        val e: Alignment = Alignment.Center
        val f: Alignment = Alignment.CenterEnd
    }
}
