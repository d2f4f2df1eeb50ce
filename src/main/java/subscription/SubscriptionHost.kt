package subscription

/** Marks the page that hosts this part of the app. */
interface SubscriptionHost
