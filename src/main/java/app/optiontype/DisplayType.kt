package app.optiontype

/** The kinds of popup page; one of each shows or waits at a time. */
enum class DisplayType { Option, Config }
