package com.albedor.data.dto

/**
 * Paging info of a list reply; pages are numbered from 1.
 */
data class Pager(
    val page: Int,
    val totalPages: Int,
    val totalElements: Long
)
