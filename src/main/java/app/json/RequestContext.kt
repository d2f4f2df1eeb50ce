package app.json

/**
 * What a request is made on behalf of (a page, the app); handed to RequestExecutor.newCall.
 */
interface RequestContext
