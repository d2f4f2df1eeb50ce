package retry

/** Why a list asks to load again. */
enum class RetryType { TurnOffLoad }
