package account

/** Marks the page that hosts this part of the app. */
interface AccountHost
