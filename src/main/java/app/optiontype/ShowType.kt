package app.optiontype

/** How a page dialog may be shown while another shows: over it, or after it. */
enum class ShowType { Cover, Append }
