/*
 * Keeps chatbot session state (a conversation id, the message log stored as one JSON list, and an
 * enabled flag) in an encrypted shared-preferences file named after the app, with keys and values
 * encrypted under a master key fetched or created once. The injector provides one application-wide
 * instance, so every caller shares the same file.
 */
package ca.zalvorio.makeshiftlive.core

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import ca.zalvorio.makeshiftcommon.chatbot.model.MessageData
import ca.zalvorio.makeshiftlive.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionManager @Inject constructor(
	@ApplicationContext val context: Context
) {

	private val CHAT_BOT_LOG = "chat_bot_log"
	private val CHAT_BOT_CONVERSATION_ID = "chat_bot_conversation_id"
	private val CHAT_BOT_ENABLED = "chat_bot_enabled"

	/**
	 * getOrCreate returns the existing key when present, so values written earlier stay readable.
	 */
	private val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
	private val preferences: SharedPreferences =
		EncryptedSharedPreferences.create(
			context.getString(R.string.app_name),
			masterKey,
			context,
			EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
			EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
		)
	private val gson = Gson()

	fun setConversationId(id: Int) {
		preferences.edit {
			putInt(CHAT_BOT_CONVERSATION_ID, id)
		}
	}

	fun getConversationId(): Int {
		// Returns 0 when no id has been stored.
		return preferences.getInt(CHAT_BOT_CONVERSATION_ID, 0)
	}

	fun saveMessageList(messageList: List<MessageData>) {
		preferences.edit {
			// The whole list is serialized on each save and replaces the previous log.
			val json = gson.toJson(messageList)
			putString(CHAT_BOT_LOG, json)
		}
	}

	fun getMessageList(): List<MessageData> {
		val json = preferences.getString(CHAT_BOT_LOG, null)
		// The TypeToken keeps the MessageData element type, which a plain List class would lose at
		// runtime.
		val listType = object : TypeToken<List<MessageData>>() {}.type

		// When nothing was saved, json is null, Gson returns null, and an empty list comes back.
		return gson.fromJson(json, listType) ?: arrayListOf()
	}

	fun clearMessageList() {
		preferences.edit {
			// Stores an empty JSON array rather than removing the key; either way getMessageList
			// yields an empty list.
			val json = gson.toJson(ArrayList<MessageData>())
			putString(CHAT_BOT_LOG, json)
		}
	}

	fun setChatBotEnabled(status: Boolean) {
		preferences.edit {
			putBoolean(CHAT_BOT_ENABLED, status)
		}
	}

	/**
	 * Defaults to false until setChatBotEnabled is called.
	 */
	fun isChatBotEnabled() = preferences.getBoolean(CHAT_BOT_ENABLED, false)
}
