package com.ixvonex.module.feedback_impl.entity

/** A feedback reason: its id, its label (with translations by language code) and the finer reasons below it. */
data class FirstOptionEntity(
    val id: Int,
    val text: String,
    val texts: Map<String, String> = emptyMap(),
    val secondOptions: List<SecondOptionEntity>? = null
)
