package ad

/** Marks the page that hosts this part of the app. */
interface AdHost
