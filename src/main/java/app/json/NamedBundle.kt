/*
 * Holds a bundle's name as a readable property and takes a bundle id on creation.
 */
package app.json

class NamedBundle(
    val name: String,
    bundleId: String,
)
