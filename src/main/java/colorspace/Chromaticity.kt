package colorspace

typealias Chromaticity = androidx.compose.ui.graphics.colorspace.WhitePoint
