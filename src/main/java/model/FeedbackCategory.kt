/*
 * Another name for FirstOptionEntity, usable wherever the model package is imported.
 */
package model

typealias FeedbackCategory = com.ixvonex.module.feedback_impl.entity.FirstOptionEntity
