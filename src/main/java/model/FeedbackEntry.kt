/*
 * Another name for entity.FeedbackEntity, usable wherever the model package is imported.
 */
package model

typealias FeedbackEntry = entity.FeedbackEntity
