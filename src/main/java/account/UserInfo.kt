package account

/** The signed-in user as the account service gives it. */
data class UserInfo(val avatar: String?, val name: String?, val email: String?)
