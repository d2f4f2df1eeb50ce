/*
 * Another name for SecondOptionEntity, usable wherever the model package is imported.
 */
package model

typealias FeedbackOption = com.ixvonex.module.feedback_impl.entity.SecondOptionEntity
