/*
 * Injectable wrapper around the application context, so string resources can be looked up by id
 * without holding an activity context.
 */
package ca.zalvorio.makeshiftcommon.util

import android.content.Context
import androidx.annotation.StringRes
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class ResourceHelper @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    fun getString(@StringRes resourceId: Int): String = context.getString(resourceId)
}
