/*
 * Composable that loads a Lottie animation from a raw resource and plays it on a loop at a fixed
 * 40dp size.
 */
package ca.zalvorio.makeshiftcommon.chatbot.ui

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LottieAnimationComponent(lottieResId: Int) {
    // The composition loads asynchronously and is remembered across recompositions; it stays null
    // until loading finishes, and nothing is drawn until then.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(lottieResId))

        // Loops the animation indefinitely
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(40.dp),
            iterations = Int.MAX_VALUE
        )
}
