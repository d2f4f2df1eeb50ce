package com.ixvonex.module.feedback_impl.entity

/** A finer feedback reason under a [FirstOptionEntity]: its id and its label (with translations by language code). */
data class SecondOptionEntity(val id: Int, val text: String, val texts: Map<String, String> = emptyMap())
