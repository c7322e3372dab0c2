/*
 * Reads the current Compose configuration to report the screen size in dp and whether it counts as
 * a tablet.
 */
package ca.zalvorio.makeshiftcommon.util

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

const val TabletScreenSize = 600

@Composable
fun getScreenSizeInDp(): Pair<Float, Float> {
    val configuration: Configuration = LocalConfiguration.current
    val widthDp = configuration.screenWidthDp.toFloat()
    val heightDp = configuration.screenHeightDp.toFloat()

    return Pair(widthDp, heightDp)
}

@Composable
fun isTablet(): Boolean {
    val configuration: Configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    val smallestScreenWidthDp = configuration.smallestScreenWidthDp

    // Either test is enough: a phone in landscape at 731 x 411 dp passes on width alone, so it
    // counts as a tablet here.
    return screenWidthDp >= TabletScreenSize || smallestScreenWidthDp >= TabletScreenSize
}
