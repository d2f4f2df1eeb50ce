package app.optiontype

/** What a popup lets another popup do while it shows: cover it, or wait after it. */
enum class ShowType { Cover, Append }
