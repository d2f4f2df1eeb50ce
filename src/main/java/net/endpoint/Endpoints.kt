/*
 * Reads the base URL from HostStore on each call, so later callers see a changed primary host.
 */
package net.endpoint

import hosts.HostStore

/** The API's base address; [Endpoint.host] is the full base URL, as the "hosts" settings keep it. */
object Endpoints {
    class Endpoint(val host: String)

    fun baseUrl() = Endpoint(HostStore.primaryHost())
}
