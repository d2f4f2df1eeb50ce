/*
 * A plain holder: json starts null and status starts at 0 until their setters run, and both are
 * read as properties.
 */
package dnsmodel

/** The DNS config fetched from the server: its data as JSON, and the reply's status. */
class DnsResult {
    var json: String? = null
        private set
    var status: Int = 0
        private set

    fun setJson(json: String?) {
        this.json = json
    }

    fun setStatus(status: Int) {
        this.status = status
    }
}
