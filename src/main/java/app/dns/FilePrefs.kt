/*
 * A SharedPreferences backed by one XML file: the map is read once at construction, the getters
 * and the editor's commit share it under its own lock, and each commit re-serialises the whole map
 * and hands the bytes to save(), which subclasses override. Editors stage changes privately until
 * commit or apply. Listeners hear each key an editor touched, after the write, on the committing
 * thread.
 */
package app.dns

import android.content.SharedPreferences
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.ByteArrayOutputStream
import java.io.File

/** SharedPreferences kept in [file], in the XML map format of Android's shared_prefs files. */
open class FilePrefs(protected val file: File, val mode: Int) : SharedPreferences {
    /**
     * Read only here, so later changes to the file from elsewhere are not seen; a missing file
     * starts empty.
     */
    private val values: MutableMap<String, Any?> = if (file.exists()) read(file) else mutableMapOf()
    private val listeners = mutableSetOf<SharedPreferences.OnSharedPreferenceChangeListener>()

    /**
     * Returns a copy, so callers can't change the map or see later commits through it.
     */
    override fun getAll(): Map<String, *> = synchronized(values) { values.toMap() }
    /**
     * An absent key gives the default; a value of another type makes the cast throw
     * ClassCastException instead.
     */
    override fun getString(key: String, defValue: String?) = synchronized(values) { values[key] as String? ?: defValue }
    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(key: String, defValues: Set<String>?) = synchronized(values) { values[key] as Set<String>? ?: defValues }
    override fun getInt(key: String, defValue: Int) = synchronized(values) { values[key] as Int? ?: defValue }
    override fun getLong(key: String, defValue: Long) = synchronized(values) { values[key] as Long? ?: defValue }
    override fun getFloat(key: String, defValue: Float) = synchronized(values) { values[key] as Float? ?: defValue }
    override fun getBoolean(key: String, defValue: Boolean) = synchronized(values) { values[key] as Boolean? ?: defValue }
    override fun contains(key: String) = synchronized(values) { values.containsKey(key) }
    /**
     * Each call returns a new editor with its own pending changes, so two editors don't see each
     * other's puts.
     */
    override fun edit(): SharedPreferences.Editor = Editor()
    /**
     * Listeners are held strongly in a plain set; registering the same listener twice keeps it
     * once.
     */
    override fun registerOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener) { listeners.add(l) }
    override fun unregisterOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener) { listeners.remove(l) }

    /** Writes the file's bytes. */
    protected open fun save(bytes: ByteArray) = file.writeBytes(bytes)

    private inner class Editor : SharedPreferences.Editor {
        private val changes = mutableMapOf<String, Any?>()
        private var clear = false

        override fun putString(key: String, value: String?) = also { changes[key] = value }
        // Copies the set so later changes to the caller's set don't reach the prefs.
        override fun putStringSet(key: String, values: Set<String>?) = also { changes[key] = values?.toSet() }
        override fun putInt(key: String, value: Int) = also { changes[key] = value }
        override fun putLong(key: String, value: Long) = also { changes[key] = value }
        override fun putFloat(key: String, value: Float) = also { changes[key] = value }
        override fun putBoolean(key: String, value: Boolean) = also { changes[key] = value }
        // Records null, which commit turns into a removal; putString or putStringSet with null
        // removes the key the same way.
        override fun remove(key: String) = also { changes[key] = null }
        override fun clear() = also { clear = true }
        // Runs commit synchronously, so the file write happens on the caller's thread and its
        // result is dropped.
        override fun apply() { commit() }

        override fun commit(): Boolean {
            // Under the lock a pending clear empties the map first, then the staged changes apply,
            // so clear().putInt("a", 1) keeps a=1; the bytes are serialised while still locked so
            // they match this state.
            val bytes = synchronized(values) {
                if (clear) values.clear()
                changes.forEach { (k, v) -> if (v == null) values.remove(k) else values[k] = v }
                write(values)
            }
            // The write happens outside the lock; if save throws, commit returns false but the
            // in-memory map already holds the changes.
            val ok = runCatching { save(bytes) }.isSuccess
            // One call per staged key and listener, over a copy of the set so a listener may
            // unregister itself; clear() alone notifies nothing because it stages no key.
            changes.keys.forEach { key -> listeners.toList().forEach { it.onSharedPreferenceChanged(this@FilePrefs, key) } }
            return ok
        }
    }

    private companion object {
        /**
         * Rebuilds the map from the XML; any parse or number error ends the read, keeping the
         * entries already read.
         */
        fun read(file: File): MutableMap<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            val parser = Xml.newPullParser()
            runCatching {
                file.inputStream().use { input ->
                    parser.setInput(input, "UTF-8")
                    // While inside a set element, set collects its strings and setName holds the
                    // key it will be stored under.
                    var set: MutableSet<String>? = null
                    var setName = ""
                    while (parser.next() != XmlPullParser.END_DOCUMENT) {
                        // Checked before the start-tag filter below, which skips end tags;
                        // example: <set name="s"><string>a</string></set> stores s={a}.
                        if (parser.eventType == XmlPullParser.END_TAG && parser.name == "set") set?.let { map[setName] = it; set = null }
                        if (parser.eventType != XmlPullParser.START_TAG) continue
                        // An element without a name attribute is stored under the empty key.
                        val name = parser.getAttributeValue(null, "name") ?: ""
                        val value = parser.getAttributeValue(null, "value")
                        when (parser.name) {
                            "string" -> if (set != null) set!!.add(parser.nextText()) else map[name] = parser.nextText()
                            "int" -> map[name] = value.toInt()
                            "long" -> map[name] = value.toLong()
                            "float" -> map[name] = value.toFloat()
                            "boolean" -> map[name] = value.toBoolean()
                            "set" -> { set = mutableSetOf(); setName = name }
                        }
                    }
                }
            }
            return map
        }

        /**
         * Serialises the whole map in the tag layout read() parses, so a written file reads back
         * to the same map.
         */
        fun write(values: Map<String, Any?>): ByteArray {
            val out = ByteArrayOutputStream()
            val xml = Xml.newSerializer()
            xml.setOutput(out, "UTF-8")
            xml.startDocument("UTF-8", true)
            xml.startTag(null, "map")
            for ((name, value) in values) {
                when (value) {
                    is String -> xml.startTag(null, "string").attribute(null, "name", name).text(value).endTag(null, "string")
                    is Set<*> -> {
                        xml.startTag(null, "set").attribute(null, "name", name)
                        // Set members are written as nameless string children, in the set's
                        // iteration order.
                        value.forEach { xml.startTag(null, "string").text(it.toString()).endTag(null, "string") }
                        xml.endTag(null, "set")
                    }
                    else -> {
                        // Only Boolean reaches the last branch, since the editor and read() store
                        // just these six types.
                        val tag = when (value) { is Int -> "int"; is Long -> "long"; is Float -> "float"; else -> "boolean" }
                        xml.startTag(null, tag).attribute(null, "name", name).attribute(null, "value", value.toString()).endTag(null, tag)
                    }
                }
            }
            xml.endTag(null, "map")
            xml.endDocument()
            return out.toByteArray()
        }
    }
}
