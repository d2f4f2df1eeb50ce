package download

/** Marks the page that hosts this part of the app. */
interface DownloadHost
