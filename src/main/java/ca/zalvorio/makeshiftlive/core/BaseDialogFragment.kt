/*
 * Base dialog fragment that is registered with the app event bus only between onResume and onPause
 * and reports through allowsUIChanges whether it may touch the UI. Its EventBridge lives from
 * onCreate to onDestroy and is asked to consume events on each resume.
 */
package ca.zalvorio.makeshiftlive.core

import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import ca.zalvorio.makeshiftlive.events.BusProvider
import ca.zalvorio.makeshiftlive.events.EventBridge

open class BaseDialogFragment : AppCompatDialogFragment(), EventBridge.LifeCycleState {

	protected var eventBridge: EventBridge? = null
		private set
	private var allowsUIChange: Boolean = false


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		eventBridge = EventBridge(this)
	}

	override fun onDestroy() {
		eventBridge = null
		super.onDestroy()
	}

	override fun onResume() {
		super.onResume()
		// The flag is set before consumeEvents, so events handled during resume see UI changes as
		// allowed.
		allowsUIChange = true
		BusProvider.getInstance().register(this)
		if (eventBridge != null) {
			eventBridge!!.consumeEvents()
		}
	}

	override fun onPause() {
		// Cleared before unregistering, so nothing arriving mid-pause treats the UI as changeable.
		allowsUIChange = false
		BusProvider.getInstance().unregister(this)
		super.onPause()
	}

	override fun allowsUIChanges(): Boolean {
		return allowsUIChange
	}
}
