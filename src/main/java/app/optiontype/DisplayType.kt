package app.optiontype

/** The kind of page dialog: an option popup by a view, or a config dialog. */
enum class DisplayType { Option, Config }
