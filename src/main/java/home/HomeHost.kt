package home

/** Marks the page that hosts this part of the app. */
interface HomeHost
